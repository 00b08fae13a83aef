/*
 * Persistence contract for SecurityCertificate objects, adding nothing to the generic persistence
 * delegate it extends.
 */
package obvatia.dal.tls;

import obvatia.bl.tls.SecurityCertificate;
import obvatia.dal.IPersistenceDelegate;

public interface IPDSecurityCertificate extends IPersistenceDelegate<SecurityCertificate> {

}
