/*
 * Declares the persistence contract for RouteControlBulkPacking rows on top of
 * IPersistenceDelegate. Its members prepare, list, scan-check, short, fully pack and resequence
 * bulk packing products, and every member throws ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.RouteControlBulkPacking;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.bpa.request.BPAShortageRequestDTO;
import obvatia.dto.bpa.response.BPARouteControlBulkPacking;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDRouteControlBulkPacking extends IPersistenceDelegate<RouteControlBulkPacking> {

	/**
	 * Takes a session id and a loginId, not a route control id.
	 */
	List<BPARouteControlBulkPacking> getBulkPackingProducts(long bulkPackingSessionId, long loginId) throws ServerArchipelException;

	void prepareRouteForBulkPacking(long routeControlId, long bulkPackingSessionId) throws ServerArchipelException;
	
	void shortProduct(BPAShortageRequestDTO shortageRequest) throws ServerArchipelException;
	
	/**
	 * Both barcode checks here take a route control id. In the bulk pack stop contract, the
	 * correct-code check takes a session id instead.
	 */
	public boolean isCorrectScannedIDCodeForRouteControlBulkPacking(String idCode, long routeControlId) throws ServerArchipelException;
	
	public boolean isDifferentScannedIDCodeForRouteControlBulkPacking(String idCode, long routeControlId) throws ServerArchipelException;

	void fullyPackProduct(long routeControlBulkPackingId) throws ServerArchipelException;

	public List<BPARouteControlBulkPacking> getBulkPackingLogoMats(long sessionId) throws ServerArchipelException;
	
	/**
	 * Answers only yes or no for the given session.
	 */
	public boolean isPack1Finished(long sessionId) throws ServerArchipelException;
	
	public void swapSequences(long routeControlId)throws ServerArchipelException;
	
	/**
	 * Returns the product type as a plain int.
	 */
	public int getProductTypeOfMerchandise(long productId)throws ServerArchipelException;


}
