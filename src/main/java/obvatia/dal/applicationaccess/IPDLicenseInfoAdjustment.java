package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LicenseInfoAdjustment;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDLicenseInfoAdjustment extends IPersistenceDelegate<LicenseInfoAdjustment>
{
	/**
	 * Takes the old license id first and the new one second, plus a plant id; keep that argument
	 * order.
	 */
	public boolean isPlantAffectedByNewLicense(long licenseInfoId_old, long licenseInfoId_new, long plantId) throws ServerArchipelException;
	/**
	 * Writes a plant id against a plant code; nothing is returned.
	 */
	public void updatePlantIDForPlantCode(long plantId, String plantCode) throws ServerArchipelException;
	/**
	 * Uses the same old-then-new pair of license ids as isPlantAffectedByNewLicense.
	 */
	public boolean existsComparisonBetweenLicenses(long licenseInfoId_old, long licenseInfoId_new) throws ServerArchipelException;
}
