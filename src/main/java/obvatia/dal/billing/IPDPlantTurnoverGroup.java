package obvatia.dal.billing;

import obvatia.bl.billing.PlantTurnoverGroup;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for turnover groups per plant.
 */
public interface IPDPlantTurnoverGroup extends IPersistenceDelegate<PlantTurnoverGroup>
{
  /**
   * When bDeleteEmpTurnOverGroup is set, the employee turnover groups of the turnover group are deleted too.
   */
  public void removePlantTurnoverGroup(long plantId, long turnoverGroupId, boolean bDeleteEmpTurnOverGroup) throws ServerArchipelException;
  public boolean hasEmployeeTurnOverGroup(long turnoverGroupID)throws ServerArchipelException;
  /**
   * Returns the plant's percentage for the turnover group.
   */
  public double getPergentageForTurnoverPlant(long turnoverGroupId, long plantId) throws ServerArchipelException;
}
