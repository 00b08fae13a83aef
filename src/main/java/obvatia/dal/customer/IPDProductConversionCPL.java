/*
 * Child-persistence contract for ProductConversionCPL. It adds phase-in existence checks and an ID
 * list per product conversion. It also has grid loads by parent or by explicit keys, a unique
 * lookup by product and size, a phase-out product lookup and a query by siContract.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ProductConversion;
import obvatia.bl.customer.ProductConversionCPL;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDProductConversionCPL extends IPDPOChild<ProductConversionCPL> {
	public boolean existsRQAForPhaseInProducts(long phaseInProductID)
				throws ServerArchipelException;
	
	public boolean existsSDLAmountForPhaseInProducts(long phaseInProductID)
				throws ServerArchipelException;
	
	public ArrayList<Long> getAllPhaseInPLDPsForProductConversion(long productConversionID)
				throws ServerArchipelException;
	
	public ArrayList<ProductConversionCPL> loadAllForPCCPLGrid(final ProductConversion parent) throws ServerArchipelException;

	/**
	 * Explicit-key form of the grid load: plpc ID, price type, source product and size, a start
	 * date and an oldPriceType. Both overloads return typed ArrayLists.
	 */
	public ArrayList<ProductConversionCPL> loadAllForPCCPLGrid(long plpcID, int priceType, 
			long fromProductID, long fromSizeID, Date startDate, int oldPriceType) 	
				throws ServerArchipelException;

	public ProductConversionCPL getUnique(long productID, long sizeID) throws ServerArchipelException;

	/**
	 * Returns a long product ID from the old product and size, a plpc, a wearer and a
	 * java.sql.Date.
	 */
	public long getPhaseOutConversionProduct(long oldProdID, long oldSizeID, long plpcID, long wearerID, Date date) throws ServerArchipelException;

	/**
	 * Returns a raw ArrayList, so its elements need a cast.
	 */
	public ArrayList getPhaseOutCPLForDIP(long siContract) throws ServerArchipelException;
}
