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
   * The flag selects the variant of removal used for the default turnover group check.
   */
  public void removePlantTurnoverGroup(long plantId, long turnoverGroupId, boolean bDeleteEmpTurnOverGroup) throws ServerArchipelException;
  public boolean hasEmployeeTurnOverGroup(long turnoverGroupID)throws ServerArchipelException;
  /**
   * Returns the plant's percentage for the turnover group.
   */
  public double getPergentageForTurnoverPlant(long turnoverGroupId, long plantId) throws ServerArchipelException;
}
