/*
 * Child-object persistence delegate for LicenseInfoEvent, built on IPDPOChild. Its queries combine
 * license info ids and application server ids.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LicenseInfoEvent;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDLicenseInfoEvent extends IPDPOChild<LicenseInfoEvent>
{
	/**
	 * Returns a long sequence number for one license info and application server pair.
	 */
	public long getSequenceNumberForLicenseInfoAndApplicationServer(long licenseInfoId, long applicationServerId) throws ServerArchipelException;
	/**
	 * Adds a connection type id to the same pair as the key of an existence check.
	 */
	public boolean existLicenseInfoEvent(long licenseInfoId, long applicationServerId, long connectionTypeId) throws ServerArchipelException;
	public long getLatestLicenseInfoID(long applicationServerId) throws ServerArchipelException;
}
