/*
 * Declares the persistence contract for stock room locations by extending the generic persistence
 * delegate with lookups, availability searches, volume queries and a deletion check, each of which
 * can throw ServerArchipelException. Some queries filter through a SelectionCriteria and others
 * are keyed by plain long IDs and string codes. Many methods return a raw ArrayList, so callers
 * have to know the element type the implementation puts in and cast each element.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.StockDefinitionPerItem;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTONumber;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

/**
 * Binding IPersistenceDelegate to StockRoomLocation fixes the entity type used by every inherited
 * method.
 */
public interface IPDStockRoomLocation extends IPersistenceDelegate<StockRoomLocation> {

    /**
     * This overload wraps the used volume in a DTONumber, while the next one returns a bare long
     * and takes a flag that decides which stock is counted.
     */
    DTONumber getUsedVolume(long locationId) throws ServerArchipelException;

    long getUsedVolume(long locationID, boolean include_sr_and_reservation) throws ServerArchipelException;

    ArrayList getAllStockRoomLocationRows(SelectionCriteria criteria) throws ServerArchipelException;

    /**
     * One boolean answers for the whole list of location IDs, so a caller cannot tell which ID or
     * how many of them caused a false result.
     */
    boolean areLocationsStillValid(SelectionCriteria criteria, ArrayList<Long> locationIDs) throws ServerArchipelException;

    /**
     * The typed result here differs from the overload further down, which returns a raw ArrayList
     * and also filters by a list of colour IDs.
     */
    ArrayList<StockRoomLocation> getAvailableLocations(SelectionCriteria criteria, boolean onlyNotFull) throws ServerArchipelException;

    ArrayList getAvailableStandardLocations(long stockRoomID, boolean gradeYes, long gradeID, boolean sizeYes) throws ServerArchipelException;

    ArrayList getAllStockRoomLocationLocations(SelectionCriteria criteria) throws ServerArchipelException;

    long getStockRoomLocationID(long stockroomId, String Code, String businessUnitCode) throws ServerArchipelException;

    StockDefinitionPerItem getSDIFromStockRoomLocation(long stockRoomLocation) throws ServerArchipelException;

    ArrayList getAllStockRoomLocationWithSPL(SelectionCriteria criteria) throws ServerArchipelException;

    /**
     * The grade is passed as the String GradeID while every other key is a long, and the raw
     * locations list is passed in next to the boolean filters.
     */
    ArrayList getAllStockRoomLocationsForMoveStockWithinStockRoom(long stockRoomID, long productID, String GradeID,
            boolean includeStandard, long sizeId, ArrayList locations, boolean emptyLocations,
            boolean allowReservedStock, long businessUnitID, long productTypeId) throws ServerArchipelException;

    /**
     * Returns an int rather than a boolean, so callers must read the meaning of each value from
     * the implementation before deciding to delete.
     */
    int canDeleteStockRoomLocation(long id) throws ServerArchipelException;

    ArrayList<StockRoomLocation> getStockRoomLocationTruck(long transportTypeID,
            long stockRoomID) throws ServerArchipelException;

    ArrayList getStockRoomLocationsWithQty(long stockRoomId, long productId) throws ServerArchipelException;

    StockRoomLocation getStockRoomLocationForRouteControl(long stockRoomId) throws ServerArchipelException;

    StockRoomLocation getStockRoomLocationsUI(long businessUnitId, long productId, long sizeId, long gradeId,
            boolean includeSR_and_reservation, String gradeCode) throws ServerArchipelException;

    long getLocationTypeFromStockRoomLocation(long stockRoomLocationId) throws ServerArchipelException;

    /**
     * Returns nothing, so a caller only learns of a failure through ServerArchipelException.
     */
    void disconnectProductsFromLocation(long stockRoomLocationId) throws ServerArchipelException;

    /**
     * Same name as the typed getAvailableLocations above, but this overload adds colour IDs and
     * gives back a raw ArrayList.
     */
    ArrayList getAvailableLocations(SelectionCriteria criteria, boolean onlyNotFull, 
        ArrayList<Long> colorIDs) throws ServerArchipelException;

    long getBUFromStockRoomLocation(long stockRoomLocationID) throws ServerArchipelException;

    /**
     * Lookup by stock room, row code, location code and area code.
     */
    StockRoomLocation getStockRoomLocation(long stockRoomID, String rowCode, String locationCode, String areaCode) throws ServerArchipelException;
    
    StockRoomLocation getStockRoomLocationFromUniqueID(long BUId, String grade) throws ServerArchipelException;
    
    boolean checkLocationTypeForStockRoomLocation(long locationID, String businessUnitCode) throws ServerArchipelException;

    public ArrayList getAllAreasForStockRoomLocation(SelectionCriteria criteria)  throws ServerArchipelException;

    StockRoomLocation getStockRoomLocationForUI(long id) throws ServerArchipelException;

    /**
     * Takes the target object and returns nothing, so anything loaded lands in obj, shaped by the
     * criteria.
     */
    void loadStockRoomLocation(StockRoomLocation obj, SelectionCriteria criteria) throws ServerArchipelException;

    StockRoomLocation getStandardStockRoomLocation(long stockroomId, String gradeCode) throws ServerArchipelException;
    
    ArrayList<StockRoomLocation> getStandardStockLocationsForCheckInPanel(long stockRoomId) throws ServerArchipelException;

    long getCheckInStockRoomLocation(long stockRoomId) throws ServerArchipelException;

    /**
     * The includeStandard flag is passed together with the product, grade, size and stock room
     * keys.
     */
    StockRoomLocation getStandardStockRoomLocationForProduct(long productId, long gradeId, long sizeId, 
        long stockRoomID, boolean includeStandard)  throws ServerArchipelException;

    /**
     * Unlike most lookups here, this one returns a typed List; the variant at the end of the
     * interface also restricts the result by business unit code.
     */
    public List<StockRoomLocation> checkStockRoomLocationUniqueID(String gradeCode, String businessUnitCode) throws ServerArchipelException;

    ArrayList getProductsForAddingStandardStockroomLocation(SelectionCriteria criteria)  throws ServerArchipelException;

    /**
     * Pairs with getStandardEmblemLocation below, letting a caller test for the location before
     * fetching it.
     */
    boolean existsStandardEmblemLocation(long stockRoomId) throws ServerArchipelException;
    
    StockRoomLocation getStandardEmblemLocation(long stockRoomId) throws ServerArchipelException;
    /**
     * Returns all the stockroom locations with value uniqueId and belong to a stockroom, which is servicing a business unit with code businessUnitCode.
     *
     * @return the stockroom locations
     * @throws ServerArchipelException
     *             if error occurs while querying database
     */
    List<StockRoomLocation> checkStockRoomLocationUniqueIDForBusinessUnitCode(String gradeCode, String businessUnitCode) throws ServerArchipelException;

}
