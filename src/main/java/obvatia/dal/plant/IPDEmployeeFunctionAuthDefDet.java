/*
 * Persistence delegate for EmployeeFunctionAuthDefDet. It finds one detail from an authorization
 * definition and a purchase order header.
 */
package obvatia.dal.plant;

import obvatia.bl.garment.PurchaseOrderHeader;
import obvatia.bl.plant.EmployeeFunctionAuthDefDet;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDEmployeeFunctionAuthDefDet extends IPersistenceDelegate<EmployeeFunctionAuthDefDet> {
	/**
	 * It takes the whole PurchaseOrderHeader rather than its ID, so the header's fields can feed
	 * the match.
	 */
	public EmployeeFunctionAuthDefDet getAuthDetPerAuthDefOrderPO(long efadID, PurchaseOrderHeader poh) throws ServerArchipelException;
}
