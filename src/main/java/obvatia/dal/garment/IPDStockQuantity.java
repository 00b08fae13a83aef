package obvatia.dal.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.DTOStockReservationPerGradeForStockQuantity;
import obvatia.bl.garment.StockQuantity;
import obvatia.bl.garment.StockReservationPerGrade;
import obvatia.bl.issueworkordersinbatch.DTOProductSelected;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.garment.DTOCheckinMonitor;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Persistence delegate for StockQuantity records; every method may throw ServerArchipelException,
 * so callers must handle failure of the underlying store.
 */
public interface IPDStockQuantity extends IPersistenceDelegate<StockQuantity>{
	
	public void removeStockQuantity(long stockQuantityId, long stockroomId) throws ServerArchipelException;
	/**
	 * Each boolean flag widens or narrows what counts as available; passing the same ids with
	 * different flags can return different quantities.
	 */
	public int getAvailableStockQuantity(long productId, long stockRoomId, long gradeId, long sizeId
    		, boolean checkDefective, long locationId, boolean checkWO, boolean checkORDER) throws ServerArchipelException;
	/**
	 * Same parameters as getAvailableStockQuantity; this variant is for the case where the
	 * matching record may not exist.
	 */
	public int getAvailableStockQuantityIfExists(long productId, long stockRoomId, long gradeId, long sizeId
    		, boolean checkDefective, long locationId, boolean checkWO, boolean checkORDER) throws ServerArchipelException;
	/**
	 * The argument is filled in place rather than returned, and this is the only method here
	 * declared to throw a plain Exception.
	 */
	public void loadInfoIfExists(StockQuantity sq) throws Exception;
	public int getStockQuantityPerLocation(long productId, long locationId, long stockroomId, 
    		long sizeId, boolean isDefective, long gradeId) throws ServerArchipelException;
	public ArrayList getCollectionForCorrection(SelectionCriteria criteria) throws ServerArchipelException;
	public void correctStockQty(StockQuantity stockQuantity) throws ServerArchipelException;
	public boolean existAnotherStockQuantityForReservation(StockQuantity stockQuantity) throws ServerArchipelException;
	/**
	 * Quantity is a long here, while the updateQtyNONUniqueSQ overloads take an int, so very large
	 * values cannot pass through both paths.
	 */
	public void decreaseQtyNonUniqueForMoveStock(long stockQuantityId, long quantity) throws ServerArchipelException;
	public void deleteOldLocationFromStock(long locationID, long stockReservationPerGradeID) throws ServerArchipelException;
	/**
	 * This overload shares its name with the int-returning count methods but returns a persistent
	 * object looked up by stock quantity id.
	 */
	public PersistentObject getAvailableStockQuantity(long stockQuantityId,boolean isSerialized) throws ServerArchipelException;
	public int getAllStockQuantityPerLocation(long locationId, long prodId) throws ServerArchipelException;
	public StockQuantity getStockQuantityPerFields(long prodId, long gradeId, long locId, long stockId, boolean isDefective, 
			long stockRoomId, long supplierId) throws ServerArchipelException;
	public int getAvailableStockQuantityForMounting(long productId,
			long stockRoomId, int grade, boolean isUnique, long gradeId, boolean allAlocations,
			long gradeCategoryId) throws ServerArchipelException;
	/**
	 * unique picks whether the unique or the non unique items of the reservation at the location
	 * are decreased.
	 */
	public void decreaseQtyUniqueOrNotUnique(long stockReservationPerGradeID, long locationID, long quantity, boolean unique) throws ServerArchipelException;
	/**
	 * Like the four-argument overload, this takes a reservation id first, but no location.
	 */
	public void updateQtyNONUniqueSQ(long reservationId, int quantity) throws ServerArchipelException;
	
	/**
	 * The reservation id is an int here while other ids are long, so values above the int range
	 * cannot be passed.
	 */
	public void processWorkOrderToMove(long stockQuantityId, int reservationId, long iddctalid, long idWO, 
			boolean toQua, Date moveDate) throws ServerArchipelException;
	/**
	 * Returns nothing, so callers needing the record must look it up again afterwards.
	 */
	public void getOrCreateStockQuantityPerLocation(long locationId, long stockRoomId) throws ServerArchipelException;
	public void updateQtyNONUniqueSQ(long stockReservationPerGradeID, int quantity,
			long locationID, boolean add) throws ServerArchipelException;
	/**
	 * Results are written into the passed StockReservationPerGrade instead of being returned.
	 */
	public void getSumQtyUniqueAndNonUnique(SelectionCriteria criteria, StockReservationPerGrade srg) throws ServerArchipelException;
	/*************** Getting a flag to see if some StockRoom is a regular or ancillary stockRoom  ********************/
	public String checkStockroomForSQ(long stockReservationPerGradeID) throws ServerArchipelException;
	
	/***************** getting stock quantity information for picking assistant ************/
	/**
	 * Gets the first stock quantity that is not reserved
	 * @param productId
	 * @param stockRoomId
	 * @return
	 * @throws ServerArchipelException
	 */
	public StockQuantity getStockQuantityInfoForPickingAssistant(long productId, long stockRoomId) throws ServerArchipelException;
	/**
	 * Updates stockQuantity for positive values that were added from picking assistant operation (only for non unique)
	 * @param stockQuantity
	 */
	public void updateStockDifference(StockQuantity stockQuantity, long difference) throws ServerArchipelException;
	/**
	 * For emblems, we can reserve if we have qty in stock for reservation per stock and biper grade - checking first if like this record exists in strock quantity
	 * If not, like the record does not exist, insert it with grade=0
	 * @param reservationPerGradeId
	 * @return
	 */
	public StockReservationPerGrade getAvailableStockQuantityForEmblemReservations(long reservationPerGradeId) throws ServerArchipelException;
	
	/**
	 * The grade is passed as a raw long id alongside the uniqueness flag.
	 */
	public ArrayList <DTOCheckinMonitor> getCheckinMonitorLines(long stockRoomId, boolean isUniqueStock, long grade) throws ServerArchipelException;
	
	/**
	 * Overload of the count-returning getStockQuantityPerLocation; this one takes a location and a
	 * stock reservation per grade and returns the record.
	 */
	public StockQuantity getStockQuantityPerLocation(long locationID, long stockReservationPerGradeID) throws ServerArchipelException;
	public void decreaseQtyNONUniqueSQ(long stockQuantityId, long quantity, long lastUniqueId) throws ServerArchipelException;
	/**
	 * Despite its name, the parameter is a DTO, not a numeric id.
	 */
	public long getTotalQtyOnStock(DTOStockReservationPerGradeForStockQuantity stockReservationId) throws ServerArchipelException;
	/**
	 * The result is keyed per stock reservation per grade id from srgIds, each mapping to its
	 * stock quantities.
	 */
	public Map<Long, List<StockQuantity>>getStockQuantityForPickingStockroomLocationPerSRG(long stockroomId, List<Long> srgIds) throws ServerArchipelException;
	/**
	 * Updates a list of stockQuantities
	 * @param stockQuantities
	 * @throws ServerArchipelException
	 */
	public void updateStockQuantityNonUniqueInBatch(List<StockQuantity> stockQuantities) throws ServerArchipelException;
	/**
	 * Checks if non unique stock is available
	 * @param products
	 * @param stockRoomId
	 * @param gradeId
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean checkNonUniqueStockAvailable(Map<DTOProductSelected, Integer> products, long stockRoomId, long gradeId) throws ServerArchipelException;

	/**
	 * Declared without public, but interface members are public anyway.
	 */
	long getAvailableNonUniqueStockQuantityPerSRG(long finalStockRes) throws ServerArchipelException;
}
