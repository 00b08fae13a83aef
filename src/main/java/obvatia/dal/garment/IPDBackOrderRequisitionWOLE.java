/*
 * Declares persistence for BackOrderRequisitionWOLE records, which pair a work order line emblem
 * with a purchase requisition. It offers reads by requisition, a bulk create and an existence
 * check per emblem line.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.BackOrderExecution;
import obvatia.bl.garment.BackOrderRequisitionWOLE;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDBackOrderRequisitionWOLE extends IPersistenceDelegate<BackOrderRequisitionWOLE> {

  public ArrayList<BackOrderExecution> getBackOrderExecutionWOLECollectionForPurchaseRequisition(long purchaseRequisitionId) throws
      ServerArchipelException;

  /**
   * The executions arrive as a single delimited String, while getBackOrderExecutionWOLEIDs hands
   * the IDs back as an ArrayList<Long>.
   */
  public void createBackOrderRequisitionWOLEForPReqExecutionList(long purchaseRequisitionId, String delimitedStr) throws
      ServerArchipelException;

  public BackOrderRequisitionWOLE getBackOrderRequisitionWOLE(long workOrderLineEmblemID, long purchaseRequisitionId) throws
      ServerArchipelException;

  public ArrayList<Long> getBackOrderExecutionWOLEIDs(long purchaseRequisitionId) throws ServerArchipelException;

  public boolean existsBackOrderRequisitionWOLEForWOLE(long workOrderLineEmblemID) throws ServerArchipelException;

}
