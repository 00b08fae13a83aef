/*
 * Binds IPersistenceDelegate to MasterAgreement and adds no methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.MasterAgreement;
import obvatia.dal.IPersistenceDelegate;

public interface IPDMasterAgreement extends IPersistenceDelegate<MasterAgreement> {    
}
