/*
 * Persistence delegate for LicenseTransType with no added operations.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LicenseTransType;
import obvatia.dal.IPersistenceDelegate;

public interface IPDLicenseTransType extends IPersistenceDelegate<LicenseTransType>
{
}
