/*
 * Typed persistence contract for LDAPSettings, with no extra operations.
 */
package obvatia.dal.ldap;

import obvatia.bl.ldap.LDAPSettings;
import obvatia.dal.IPersistenceDelegate;

public interface IPDLDAPSettings extends IPersistenceDelegate<LDAPSettings> {
}
