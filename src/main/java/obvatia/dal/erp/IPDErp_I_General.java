/*
 * Shared contract for ERP import delegates: besides basic persistence, it maps ERP rows to
 * business objects, either all for one customer or one by ERP object ID, and gives an info text.
 */
package obvatia.dal.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDErp_I_General<T extends PersistentObject> extends IPersistenceDelegate<T> {
	public <U extends PersistentObject> ArrayList<U> getAbsObjectsForErpObjects( Customer customer)  throws ServerArchipelException;

	public PersistentObject getAbsObjectForErpObject(long erpObjectId) throws ServerArchipelException;	
	
	public <U extends PersistentObject> String getInfo(U absObject);	
}
