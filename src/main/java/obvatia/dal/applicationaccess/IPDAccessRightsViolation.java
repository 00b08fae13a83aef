/*
 * Persistence for AccessRightsViolation, limited to the inherited IPersistenceDelegate operations.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.AccessRightsViolation;
import obvatia.dal.IPersistenceDelegate;

public interface IPDAccessRightsViolation extends IPersistenceDelegate<AccessRightsViolation> {

}
