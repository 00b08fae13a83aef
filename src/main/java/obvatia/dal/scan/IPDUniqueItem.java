package obvatia.dal.scan;

import obvatia.bl.billing.RouteControl;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.bl.session.Session;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.GarmentIDDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * Persistence delegate of the unique items (UNIQUEITEM): an item is created with its wearer part,
 * fixed information and flags; loading reads the item's record, loading with details also its
 * fixed information, flags and modifications.
 */
public interface IPDUniqueItem extends IPersistenceDelegate<UniqueItem> {

	/**
	 * The IDs of the items issued for the wearer inventory.
	 */
	ArrayList<Long> getAllUniqueItemIDsPerWearerInventory(long wearerInventoryID) throws ServerArchipelException;

	/**
	 * The item with the ID code in the business unit, -1 when there is none.
	 */
	long getUniqueItemID(String primaryID, long businessUnitID) throws ServerArchipelException;

	/**
	 * The item with the ID code as primary and/or secondary ID; with inBusinessUnit only in the
	 * current business unit, with poolItemsOnly only a pool item; -1 when there is none.
	 */
	long getUniqueItemID(String idCode, boolean inBusinessUnit, boolean poolItemsOnly, boolean byPrimaryID, boolean bySecondaryID) throws ServerArchipelException;

	/**
	 * As the overload without the business unit, with inBusinessUnit restricted to the given one.
	 */
	long getUniqueItemID(String idCode, boolean inBusinessUnit, boolean poolItemsOnly, boolean byPrimaryID, boolean bySecondaryID, long businessUnitID)
			throws ServerArchipelException;

	/**
	 * The items in circulation at the wearers of the customer, with their wearer part and details.
	 */
	ArrayList<UniqueItemNonPool> getItemsForRecordLostCustomer(long customerID) throws ServerArchipelException;

	/**
	 * Whether a non-pool record exists for the item with this ID.
	 */
	boolean uniqueItemNonPoolExists(long uniqueItemID) throws ServerArchipelException;

	/**
	 * The items on a location (all locations of the stock room for 0 or less) of a stock room that
	 * a move within the stock room takes, with the codes of their product and size; uniqueItemIDs
	 * (when not null) narrows them to the given items.
	 */
	ArrayList<UniqueItem> getInfoForMoveStockWithinStockRoom(long locationID, String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode,
			int stockGrade, boolean customerRelated, boolean customerOwned, long relatedCustomerID, List<Long> uniqueItemIDs, long stockroomID)
			throws ServerArchipelException;

	/**
	 * The items on the source location of the source stock room that a move of stock takes, with the
	 * codes of their product and size; repairsTotal holds the check of the destination (0 fine,
	 * 1 the location cannot take the item, 2 the stock room does not serve its business unit).
	 */
	ArrayList<UniqueItem> getUniqueItemForProcessUniqueStock(long minStockroomID, long maxStockroomID, long minLocationID, long maxLocationID,
			String minProductCode, String maxProductCode, String minSizeCode, String maxSizeCode, int stockGrade, boolean customerRelated,
			boolean customerOwned, long customerNo, boolean overflowLocation, boolean changeCustomerRelated, boolean changeCustomerOwned,
			long changeCustomerNo, boolean generalStock) throws ServerArchipelException;

	/**
	 * The product of the item, -1 when the item is unknown.
	 */
	long getProductForUniqueItem(long uniqueItemID) throws ServerArchipelException;

	/**
	 * Gives the item the modifications of the wearer inventory it replaces a non-unique item of.
	 */
	void insertModificationsFromNonUniqueItemForSmartBarcode(long uniqueItemID, long wearerInventoryID) throws ServerArchipelException;

	/**
	 * The items in circulation of a customer whose ownership a conversion changes, with their details:
	 * the items of its wearers (convertItems 1) or the pool items related to it, owned ("Y") or not,
	 * in the business unit and the ranges that are not "all".
	 */
	ArrayList<UniqueItem> getAllUniqueItemsForConversionItemsOwned(long customerID, long businessUnitID, int convertItems, String customerOwned,
			String minProduct, String maxProduct, boolean allProducts, String minSize, String maxSize, boolean allSizes, String minFinishingMethod,
			String maxFinishingMethod, boolean allFinishingMethods, long minWearerNumber, long maxWearerNumber, boolean allWearers, String minFunction,
			String maxFunction, boolean allFunctions, boolean activeWearersOnly) throws ServerArchipelException;

	/**
	 * The work order's ID comes first, the item's ID second.
	 */
	void updateReplacementWoForUI(long workOrderID, long uniqueItemID) throws ServerArchipelException;

	/**
	 * The item with the ID code in the business unit (any business unit with overAllBusinessUnits),
	 * loaded with its details; bySecondaryID also finds it by a secondary ID, poolItemsOnly and
	 * inCirculationOnly narrow the search.
	 */
	UniqueItem getUniqueItemByIDCodeCheckForORBU(long businessUnitID, String idCode, boolean bySecondaryID, boolean overAllBusinessUnits,
			boolean poolItemsOnly, boolean inCirculationOnly) throws ServerArchipelException;

	/**
	 * The ID of the status "in circulation" of the items.
	 */
	long getStatusInCirculationID() throws ServerArchipelException;

	/**
	 * As the overload without a session, but for the given session.
	 */
	long getStatusInCirculationID(Session session) throws ServerArchipelException;

	/**
	 * The ID codes of the items in circulation at the wearers of the customers the route controls
	 * visit, per route control.
	 */
	ArrayList<GarmentIDDTO> getAllGartmentIDsForRA(List<RouteControl> routeControls) throws ServerArchipelException;

	/**
	 * The ID codes of the items in circulation per wearer inventory of the wearers active on the date
	 * at the customers the route controls visit, for at most maxWearers wearers per route control.
	 */
	ArrayList<GarmentIDDTO> getAllGarmentIDsPerWearerInvetoryForRA(List<RouteControl> routeControls, Date date, int maxWearers) throws ServerArchipelException;

	/**
	 * The wearer's item with the ID code that an on-site delivery on the route control delivers, with
	 * its wearer employment (ID 0 when it has none) and fixed information; null when unknown.
	 */
	UniqueItemNonPool getUniqueItemInfoForOnsiteDeliveryScan(String idCode, long routeControlID) throws ServerArchipelException;

	/**
	 * The number of pool items of the product, size and finishing method in circulation at the
	 * customer; 0 for an entry that is not active.
	 */
	int countUniqueItemsServiceQty(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, boolean active) throws ServerArchipelException;

	/**
	 * The primary ID of the item, or its (first) secondary ID; null when it has none.
	 */
	String getPrimaryOrSecondaryID(long uniqueItemID, boolean primary) throws ServerArchipelException;
}
