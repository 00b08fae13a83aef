package obvatia.dal.scan;

import obvatia.bl.scan.ActiveStockLocationReserve;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence delegate for ActiveStockLocationReserve
 */
public interface IPDActiveStockLocationReserve extends IPersistenceDelegate<ActiveStockLocationReserve> {
    /**
     * Check if there is a reservation
     *
     * @param activeStockLocationID active stock location ID
     * @return boolean
     * @throws ServerArchipelException exception
     */
    boolean existsReservationForSelectedStockLocation(long activeStockLocationID) throws ServerArchipelException;
}
