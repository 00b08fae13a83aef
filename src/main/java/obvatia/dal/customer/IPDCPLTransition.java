/*
 * Persistence contract for CPLTransition objects; adds nothing beyond the inherited delegate
 * methods.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CPLTransition;
import obvatia.dal.IPersistenceDelegate;

public interface IPDCPLTransition extends IPersistenceDelegate<CPLTransition> {

}
