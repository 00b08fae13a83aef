/*
 * Persistence delegate for BusinessUnitOrderingCustomer. It adds a table query filtered by
 * SelectionCriteria and a contact e-mail lookup by record ID.
 */
package obvatia.dal.plant;

import obvatia.bl.plant.BusinessUnitOrderingCustomer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDBusinessUnitOrderingCustomer extends
		IPersistenceDelegate<BusinessUnitOrderingCustomer> {

	public ArrayList getCollectionForBUOrderingCustomersTable(SelectionCriteria criteria)throws ServerArchipelException;

	/**
	 * Keyed by bo_id alone, and it returns a plain String rather than a loaded object.
	 */
	public String getContactPersonEmailforBuOrdering(long bo_id) throws ServerArchipelException;
}
