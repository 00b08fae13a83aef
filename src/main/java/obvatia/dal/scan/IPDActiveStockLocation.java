package obvatia.dal.scan;

import obvatia.bl.scan.ActiveStockLocation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence delegate for ActiveStockLocation
 */
public interface IPDActiveStockLocation extends IPersistenceDelegate<ActiveStockLocation> {
    /**
     * Get the first free and available active stock location for the specified route
     * for a plant and within the following parameters (if empty no parameters need to
     * match):
     *
     * @param routeId route id
     * @param plantId plant id
     * @param xCoord x coordinate
     * @param yCoord y coordinate
     * @param virtual true if this location is virtual
     * @param mode search mode
     * @param section to be found in
     * @param colour to be found in
     * @return ActiveStockLocation object, if not found it returns null
     * @throws ServerArchipelException exception
     */
    ActiveStockLocation getAvailableActiveStockLocation(
            long routeId,
            long plantId,
            long xCoord,
            long yCoord,
            int virtual,
            int mode,
            String section,
            String colour
    ) throws ServerArchipelException;

    /**
     * Returns all active stock sections
     *
     * @return list of sections
     * @throws ServerArchipelException exception
     */
    List<String> getActiveStockSections() throws ServerArchipelException;


    /**
     * Returns all active stock locations a Given active stock section
     *
     * @return ArrayList
     * @throws ServerArchipelException exception
     */
    List<ActiveStockLocation> getActiveStockLocationsBySection(String section) throws ServerArchipelException;


    /**
     * Gets reserved active stock location for the retour procedure
     *
     * @param plantId plant id
     * @return ActiveStockLocation
     * @throws ServerArchipelException exception
     */
     ActiveStockLocation getReservedLocationForRetourRoute(long plantId) throws ServerArchipelException;

    /**
     * Determine the number of mats which are expected to be put away for a specific route
     *
     * @param routeId route ID
     * @return number of mats
     * @throws ServerArchipelException exception
     */
    int determineTheExpectedMatsToBePutAway(long routeId) throws ServerArchipelException;

    /**
     * Determine the number of mats which are already in the hive for a specific route
     *
     * @param routeId route ID
     * @return number of mats
     * @throws ServerArchipelException exception
     */
    int determineTheMatsAlreadyInHive(long routeId) throws ServerArchipelException;

    /**
     * Reserve all minimum needed stock locations
     *
     * @param routeId      route id
     * @param noToBeStored number of mats which are to be put away
     * @throws ServerArchipelException exception
     */
    void reserveStockLocations(long routeId, int noToBeStored) throws ServerArchipelException;

    /**
     * Get section and location based on
     * latest put away location matching given route, date, product and size
     *
     * @param aStockLocationId id of ActiveStockLocation object to be filled
     * @return ActiveStockLocation object containing section and location
     * @throws ServerArchipelException exception
     */
    ActiveStockLocation getSectionAndLocation(long aStockLocationId) throws ServerArchipelException;

    /**
     * removes redundant occupying route from tables locations and reserve. Deletes occupying route if there are no
     * more items belonging to that route in the location.
     *
     * @param aStockLocationId ActiveStockLocation's id to be checked
     * @throws ServerArchipelException exception
     */
    void removeOccupiyingRoute(long aStockLocationId) throws ServerArchipelException;

    /**
     * Gets active stock location based on the given unique id scanned
     *
     * @param uniqueID for ActiveStockLocation object to be filled according to the first part of the unique id
     * @return ActiveStockLocation object
     * @throws ServerArchipelException exception
     */
    ActiveStockLocation getActiveStockLocationByUniqueID(String uniqueID) throws ServerArchipelException;


    /**
     * Generate activetstockLocation distance table
     *
     * @throws ServerArchipelException exception
     */
    void fillActiveStockLocationDistance() throws ServerArchipelException;


    /**
     * Check for an identical ActiveStockLocation
     *
     * @param xCoord X coordinate
     * @param yCoord Y coordinate
     * @param plantId plant id
     * @throws ServerArchipelException exception
     */
    ActiveStockLocation checkForIdenticalCoordinates(int xCoord, int yCoord, long plantId) throws ServerArchipelException;

    /**
     * Get ActiveStockLocation for the route, updated by the recent put away
     *
     * @param containerId container id
     * @return ActiveStockLocation
     * @throws ServerArchipelException exception
     */
    ActiveStockLocation getActiveStockLocationsForPoolMat(long containerId) throws ServerArchipelException;

    /**
     * Gets active stock location based on the given unique id scanned in the business unit
     *
     * @param uniqueID for ActiveStockLocation object to be filled according to the first part of the unique id
     * @param businessUnitId business unit id
     * @return ActiveStockLocation object
     * @throws ServerArchipelException exception
     */
    ActiveStockLocation getActiveStockLocationByUniqueIDForCurrentBU(String uniqueID, long businessUnitId) throws ServerArchipelException;

    /**
     * Checks if ActiveStockLocationsDist created
     *
     * @return boolean
     * @throws ServerArchipelException exception
     */
    boolean existsStockLocationsDist(long plantId) throws ServerArchipelException;
}
