package obvatia.dal.scan;

import obvatia.bl.scan.ActiveStockLocationAdjacnt;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence Delegate for ActiveStockLocationAdjacnt
 */
public interface IPDActiveStockLocationAdjacnt extends IPDPOChild<ActiveStockLocationAdjacnt> {
    /**
     * Gets location adjacent to given location matching the given section and location code,
     * returns null if no locations are found.
     *
     * @param activeStockLocationID given location's ID
     * @param section location's section
     * @param location location's code
     * @return ActiveStockLocationAdjacent
     * @throws ServerArchipelException exception
     */
    ActiveStockLocationAdjacnt getActiveStockLocationAdjacent(long activeStockLocationID, String section, String location)
            throws ServerArchipelException;
}
