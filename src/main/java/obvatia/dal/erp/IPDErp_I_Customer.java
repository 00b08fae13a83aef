/*
 * ERP customer delegate with one ERP-to-business-object lookup; it extends IPersistenceDelegate
 * directly, not IPDErp_I_General.
 */
package obvatia.dal.erp;

import obvatia.bl.PersistentObject;
import obvatia.bl.erp.Erp_I_Customer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDErp_I_Customer extends IPersistenceDelegate<Erp_I_Customer> {

	public PersistentObject getAbsObjectForErpObject(long erpObjectId) throws ServerArchipelException;	

}
