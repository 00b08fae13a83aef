/*
 * Declares the persistence delegate for CostCenterHistInvData and adds nothing to
 * IPersistenceDelegate.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CostCenterHistInvData;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCostCenterHistInvData extends IPersistenceDelegate<CostCenterHistInvData>{

}
