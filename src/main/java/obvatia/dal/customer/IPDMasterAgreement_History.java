/*
 * Binds IPersistenceDelegate to MasterAgreement_History and adds no methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.MasterAgreement_History;
import obvatia.dal.IPersistenceDelegate;

public interface IPDMasterAgreement_History extends IPersistenceDelegate<MasterAgreement_History>{

}
