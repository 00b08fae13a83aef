package obvatia.dal.uhf;

import obvatia.bl.uhf.UhfRegion;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for the UhfRegion objects.
 */
public interface IPDUhfRegion extends IPersistenceDelegate<UhfRegion> {

    /**
     * Gets the UhfRegion which has same name than the inputted UhfRegion name
     *
     * @param regionName
     * @return
     * @throws ServerArchipelException
     */
    UhfRegion getUniqueUhfRegionByName(String regionName) throws ServerArchipelException;
}
