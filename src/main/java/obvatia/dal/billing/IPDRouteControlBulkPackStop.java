/*
 * Declares the persistence contract for RouteControlBulkPackStop rows on top of
 * IPersistenceDelegate. Its members prepare a route control for bulk packing, list products as
 * BPARouteControlBulkPacking, check scanned barcodes, record full packing or shortages, and look
 * up truck and stock room data. The interface holds no state, and every member throws
 * ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RouteControlBulkPackStop;
import obvatia.bl.delivery.Truck;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.bpa.StockQuantityForType4DTO;
import obvatia.dto.bpa.request.BPAShortageRequestDTO;
import obvatia.dto.bpa.response.BPARouteControlBulkPacking;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDRouteControlBulkPackStop extends IPersistenceDelegate<RouteControlBulkPackStop> {

	public void insertDataForRouteControlBulkPackStop(long routeControlId) throws ServerArchipelException;

	/**
	 * Takes a route id, whereas getBulkPackingProducts below takes a route control id and a bulk
	 * packing session id.
	 */
	public List<BPARouteControlBulkPacking> getBulkPackingProductsForBPA2(long routeId) throws ServerArchipelException;

	public boolean existsRecordsForSelectedRoute(long routeControlId) throws ServerArchipelException;

	/**
	 * Loads a single row by its bulk pack stop id.
	 */
	public RouteControlBulkPackStop getRouteControlBulkPackingStopByID(
			long routeControlBulkPackStopID) throws ServerArchipelException;

	/**
	 * Both arguments are ids and the answer is only a boolean.
	 */
	public boolean canUndoMatScan(long bulkPackProductId, long dateTimeToCheckID) throws ServerArchipelException;

	public boolean isPackingNoteLineLinkedToRouteControlBulkPackStop(long packingNoteLineID, long routeControlBulkPackStopId) throws ServerArchipelException;

	public void prepareRouteForBulkPacking(long routeControlId, long plantId) throws ServerArchipelException;

	public List<BPARouteControlBulkPacking> getBulkPackingProducts( long routeControlId,long bulkPackingSessionId) throws ServerArchipelException;

	/**
	 * The correct-code check takes a bulk packing session id, while the different-code check below
	 * takes a route control id.
	 */
	public boolean isCorrectScannedIDCodeForRouteControlBulkPacking(String scannedBarcode, long bulkPackingSessionId) throws ServerArchipelException;

	public boolean isDifferentScannedIDCodeForRouteControlBulkPacking(String scannedBarcode, long routeControlId) throws ServerArchipelException;

	public void fullyPackProduct(long routeControlBulkPackStopID) throws ServerArchipelException;

	/**
	 * Returns a StockQuantityForType4DTO for one bulk pack stop row.
	 */
	StockQuantityForType4DTO getStockQuantityForType4(long routeControlBulkPackStopID) throws ServerArchipelException;

	/**
	 * All shortage details arrive in one BPAShortageRequestDTO rather than as separate arguments.
	 */
	public void shortProduct(BPAShortageRequestDTO shortageRequest) throws ServerArchipelException;

	/**
	 * Returns a Truck built from one bulk pack stop id.
	 */
	public Truck getTruckAndStockRoomInfoForBPA(long routeControlBulkPackStopID) throws ServerArchipelException;

	public boolean isPackingNoteUsedByBPA(long packingNoteID) throws ServerArchipelException;
}
