/*
 * Declares the persistence contract for WashingProcess, adding lookups that return one process or
 * lists of them, selected by generic IDs, a web language, a machine ID or a plant ID. Every added
 * method reports failure through ServerArchipelException.
 */
package obvatia.dal.product;

import obvatia.bl.product.WashingProcess;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public abstract interface IPDWashingProcess extends IPersistenceDelegate<WashingProcess>
{
  /**
   * The three IDs carry only positional names, so the argument order is the whole contract and
   * must not be swapped.
   */
  public abstract WashingProcess getWashingProcesForOutscan(long firstID, long secondID, long thirdID)
    throws ServerArchipelException;

  public abstract ArrayList<WashingProcess> getAllWashingProcesses(long firstID, long secondID)
    throws ServerArchipelException;

  /**
   * The language comes before the ID here, which is the reverse of the order used in
   * IPDWebOrder.getAllWebOrders.
   */
  public abstract ArrayList<WashingProcess> getAllWashingProcesForWeb(WebLanguagesDTO language, long id)
    throws ServerArchipelException;

  public abstract ArrayList<WashingProcess> getCollectionForMachine(long machineID)
    throws ServerArchipelException;

  public abstract ArrayList<WashingProcess> getCollectionForActiveMachinesOfPlant(long plantID)
    throws ServerArchipelException;

  public abstract List<WashingProcess> getWashingProcessInfoForLabels()
    throws ServerArchipelException;
}
