/*
 * Child-persistence contract for ProductConvWrInventory. It adds loads driven either by a parent
 * ProductConversion or by explicit plpc, price-type, product, size and date keys. It also has
 * phase-in checks, an ID list per product conversion, a unique lookup by product and size, and a
 * removal by product ID.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ProductConvWrInventory;
import obvatia.bl.customer.ProductConversion;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDProductConvWrInventory extends IPDPOChild<ProductConvWrInventory> {
	public ArrayList loadAllIncludingWearerDetails(final ProductConversion parent) throws ServerArchipelException;
	
	/**
	 * Key-based form of the load for callers that hold IDs instead of a ProductConversion; both
	 * overloads return a raw ArrayList.
	 */
	public ArrayList loadAllIncludingWearerDetails(long plpcID, int priceType, 
			long fromProductID, long fromSizeID, Date datesToLoadID) 	
				throws ServerArchipelException;

	public boolean existsWearerInventoryChanesForPhaseInProducts(long phaseInProductID)
			throws ServerArchipelException;
	
	public boolean hasOutstandingWorkOrdersForPhaseInProduct(ProductConversion pcObj)
				throws ServerArchipelException;
	
	public ArrayList<Long> getAllPhaseInWearerInventoriesForProductConversion(long productConversionID)
			throws ServerArchipelException;
	
	/**
	 * Keyed only by product and size IDs, returning a single ProductConvWrInventory.
	 */
	public ProductConvWrInventory getUnique(long productID, long sizeID) 
				throws ServerArchipelException;

	public void removeProductConvWrInventory(long productID) throws ServerArchipelException;
}
