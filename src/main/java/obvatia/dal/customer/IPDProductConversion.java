/*
 * Persistence contract for ProductConversion, extending IPersistenceDelegate with checks, lookups
 * and bulk operations. Several of these carry source or from/to product, size and color IDs.
 * Lookups are keyed by product, size and color IDs, often with a plpc, customer, wearer and int
 * price type. Results come back as entities, ProductConversionSize, DTOProductConversion or raw
 * collections. A closing group handles job run IDs and the check-product-conversion run record.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ProductConversion;
import obvatia.bl.customer.ProductConversionSize;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.StandardInventory;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCodeDesc;
import obvatia.dto.product.DTOProductConversion;
import obvatia.dto.ra.ProductSizeDTO;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface IPDProductConversion extends IPersistenceDelegate<ProductConversion> {
	
	/**
	 * Returns a String for one customer AR code; the overload below takes a String array of codes
	 * with the same remaining arguments.
	 */
	public String checkCustomerPriceForProductSize(final String customerARCode, final long plantID, final long productID, 
				final long sizeID, final boolean isPhaseOut) throws ServerArchipelException;
	
	public String checkCustomerPriceForProductSize(final String[] customerARCodes, final long plantID, final long productID, 
				final long sizeID, final boolean isPhaseOut) throws ServerArchipelException;
	
	/**
	 * Same single-versus-array pairing as above, keyed by a plpc ID instead of plant, product and
	 * size.
	 */
	public String checkCustomerPriceForPlpc(final String customerARCode, final long plpcID , final boolean isPhaseOut) throws ServerArchipelException;
	
	public String checkCustomerPriceForPlpc(final String[] customerARCodes, final long plpcID , final boolean isPhaseOut) throws ServerArchipelException;

	/**
	 * Argument order is price-list type, customer, source product, source size and wearer, and the
	 * result is a raw ArrayList.
	 */
	public ArrayList getAllPrices(final int priceListType, final long customerID, final long sourceProductID, 
				final long sourceSizeID, final long wearerID) throws ServerArchipelException;
	
	/**
	 * Takes no arguments, so the caller cannot narrow which conversions it covers.
	 */
	public void deleteNewConversions() throws ServerArchipelException;
	
	public void updatePhaseOutProductConversion(long productID, long sizeID) throws ServerArchipelException;

	/**
	 * Shares its product and size keys with updatePhaseOutProductConversion and returns a long.
	 */
	public long getPhaseOutProductConversion(long productID, long sizeID) throws ServerArchipelException;
	
	public List<ProductConversion> getProductConversion(long productID, long sizeID, long colorID) throws ServerArchipelException;
	
	public boolean existsProductConversion(long productID, long sizeID, long colorID) throws ServerArchipelException;
	
	/**
	 * Longer overload adding plpc, customer and wearer IDs; all six keys are longs, so a swapped
	 * argument compiles silently.
	 */
	public boolean existsProductConversion(long productID, long sizeID, long colorID, long plpcID, long customerID, long wearerID) throws ServerArchipelException;
	
	public ProductConversion getProductConversionForWearerInventory(long productID, long wearerID) 
				throws ServerArchipelException;
	
	/**
	 * Same lookup as the overload above with an added isActive flag.
	 */
	public ProductConversion getProductConversionForWearerInventory(long productID, long wearerID, boolean isActive) 
			throws ServerArchipelException;
	
	public int getNumberOfDependentRecords(ProductListPerCustomer plDtoDiscPct) throws ServerArchipelException;

	/**
	 * Takes a raw HashMap of filtering criteria, so its keys and values are unchecked at compile
	 * time.
	 */
	public ArrayList loadInfoForAllProdConversions(HashMap filteringCriteria) throws ServerArchipelException;
	
	/**
	 * Takes a wearer ID where the getProductConversionDTO overloads take price type and customer
	 * number.
	 */
	public DTOProductConversion getProductConversionDTOByCheckingType(long productID, long sizeID, boolean populateTransferStandards, 
			long wearerID, boolean proceedWithLogicByCheckingType) 
					throws ServerArchipelException;

	/**
	 * Differs from the overload further below only by the trailing proceedWithLogicByCheckingType
	 * flag.
	 */
	public DTOProductConversion getProductConversionDTO(long productID, long sizeID, boolean populateTransferStandards, 
			int priceType, long customerNumber, boolean proceedWithLogicByCheckingType) 
					throws ServerArchipelException;

	public boolean checkProductConversionForMoveWearerEmployment(long plpcID, long productID) throws ServerArchipelException;	
	
	public ProductConversion getProductConversionWO(long productID, long sizeID, long colorID) 
				throws ServerArchipelException;
	
	
	public ProductConversion getProductConversionForMoveWearer(long customerID, long productID, int priceType, boolean forSideInfo) 
	throws ServerArchipelException;
	
	/**
	 * Returns ProductConversionSize rather than ProductConversion, as do the substitute, linen and
	 * garment lookups that follow.
	 */
	public ProductConversionSize getProductConversionForIssue(long plpcID, long wearerID, long fromProductID, long fromSizeID, int priceType, boolean forEf) 
			throws ServerArchipelException;
	
	
	public ProductConversionSize getProductConversionForIssueSubstitute(long productID, int priceType) 
			throws ServerArchipelException;
	
	public ProductConversionSize getProductConversionForLinen(long productID) 
			throws ServerArchipelException;
	
	public ProductConversionSize getProductConversionForGarment(long productID) 
			throws ServerArchipelException;
	
	/**
	 * Adds a finishing-method ID to the product, size and color keys and returns a list of Long.
	 */
	public List<Long> getPhaseOutDestinationProdSizeFM(long productID, long sizeID, long finishingMethodID, long colorID) throws ServerArchipelException;
	
	public DTOProductConversion getProductConversionDTO(long productID, long sizeID, boolean populateTransferStandards, 
			int priceType, long customerNumber) 
					throws ServerArchipelException;

	/**
	 * Lookups into the returned HashMap with a newly built ProductSizeDTO work only if that type
	 * defines equals and hashCode.
	 */
	public HashMap<ProductSizeDTO, ArrayList<SizeDefinition>> getAllProductConversionForScannedUI(long productID, long sizeID,
			long colorID, long plpcID) throws ServerArchipelException;

	/**
	 * The wildcard accepts a list of any StandardInventory subtype.
	 */
	public List<ProductConversion> getOldPhaseOutProductForStandardInventorys(long productID,
			List<? extends StandardInventory> listInventories) throws ServerArchipelException;

	/**
	 * Returns an int. It takes plant IDs and price type, then from/to product and from/to color
	 * IDs, with one size ID shared by both sides.
	 */
	public int writeCustomersProductConversionWizard(List<Long> listPlantIDs,int priceType, long fromProdID, long toProdID,
														long fromColorID, long toColorID, long sizeID) throws ServerArchipelException;

	/**
	 * This method and the next two form a run-bookkeeping group: a long job run ID, a
	 * get-or-create of the check run record returned as DTOCodeDesc, and a delete of that run.
	 */
	public long getNextJobRunID() throws ServerArchipelException ;
	
	public DTOCodeDesc getOrCreateCheckProductConversionRunRecord() throws ServerArchipelException;
	
	public void deleteCheckProductConversionRun() throws ServerArchipelException;
}
