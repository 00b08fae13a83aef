/*
 * Declares the data-access operations for ProductSize objects as a child delegate typed on
 * ProductSize. Callers pass plain long ids for product, size, plant, supplier and customer and get
 * back ProductSize objects, lists, a map, or single values such as bundle size, weight, sequence
 * number and billing group id. Every method declares the checked ServerArchipelException, so each
 * caller must catch or rethrow it. Date filters take java.sql.Date, so a java.util.Date value has
 * to be converted before it is passed.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeBillingGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.IPDPOChild;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.ra.ProductSizeDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IPDProductSize extends IPDPOChild<ProductSize> {
	public int getBundleSize(long productId, long sizeId) throws ServerArchipelException;
	public ArrayList<ProductSize> getSizesAvailableForProductsPerSupplier(long supplierId, long workshopBUId, long plantId, boolean includeSupplierProductsWithStar) throws ServerArchipelException;
	public ArrayList<ProductSize> getSizesNotDefinedForSupplier(long supplierId, long workshopBUId, long plantId) throws ServerArchipelException;
	/**
	 * This is the shortest of four loadAll overloads. Each longer one appends parameters at the
	 * end: a consumables flag, then fromStatusId and toStatusId, then a withdrawn-consumables
	 * flag. The interface does not fix which values the shorter forms use for the omitted ones;
	 * the implementing class decides that.
	 */
	public ArrayList<ProductSize> loadAll(long productId, long plantId, long productCategoryId, boolean fUnlimitedDates, boolean fIncludeInactive) throws ServerArchipelException;
	public ArrayList<ProductSize> loadAll(long productId, long plantId, long productCategoryId, boolean fUnlimitedDates, boolean fIncludeInactive, boolean fIncludeConsumables) throws ServerArchipelException;
	public double getWeightOfProductSize(long productId, long sizeId)throws ServerArchipelException;
	/**
	 * Returns a raw ArrayList, so the compiler checks no element type and callers must cast each
	 * element they read. getAllSizeDefForProductPerSupplierNoStar and
	 * getProductSizeForSizeDefinition work the same way.
	 */
	public ArrayList getProductSizeForLegacyCode(String legacyCode)throws ServerArchipelException;
	public ArrayList<ProductSize> loadAll(long productId, long plantId, long productCategoryId, boolean fUnlimitedDates, boolean fIncludeInactive, boolean fIncludeConsumables, long fromStatusId, long toStatusId) throws ServerArchipelException;
	public ArrayList<ProductSize> loadAll(long productId, long plantId, long productCategoryId, boolean fUnlimitedDates, boolean fIncludeInactive, boolean fIncludeConsumables, long fromStatusId, long toStatusId, boolean fIncludeConsumablesWithDrawn) throws ServerArchipelException;
	public  boolean existsProductSize(long productId, long sizeId) throws ServerArchipelException;
	public SizeDefinition getFirstSize(long productId, long plantId)throws ServerArchipelException;
	/**
	 * Returns short, while getSequenceNumberForProductSizeWC and getMaxSequenceNumber return int.
	 * A short widens to int without a cast, but moving an int into a short needs an explicit cast
	 * that keeps only the low 16 bits. For example, 40000 cast to short becomes -25536.
	 */
	public  short getSequenceOfProductSize(long productId,long sizeId) throws ServerArchipelException;
	/**
	 * Takes the general PersistentObject rather than a ProductSize, so the parameter type alone
	 * does not limit which object a caller may pass.
	 */
	public int getMaxSequenceNumber(PersistentObject po)throws ServerArchipelException;
	/**
	 * The map is keyed by Long. A primitive long key autoboxes to Long and can match an entry, but
	 * an int key boxes to Integer and never matches.
	 */
	public Map<Long, ProductSize> getProductAllSizes(long productId)throws ServerArchipelException;
	public ProductSize getProductSize (long productId, long sizeId) throws ServerArchipelException;
	public ArrayList<ProductSize> getSizeDefinitionsForWeb(long supplierId, long supplierType, WebLanguagesDTO dto, long langId, int noMissingPat)throws ServerArchipelException;
	public ArrayList getAllSizeDefForProductPerSupplierNoStar(long prodId, long suppId) throws ServerArchipelException;
	public ProductSize getStandardSizeForProductSize(long productId, long sizeId) throws ServerArchipelException ;
	/**
	 * The date parameter is java.sql.Date, which subclasses java.util.Date. A caller holding a
	 * java.util.Date must wrap its time value, for example new java.sql.Date(d.getTime()).
	 */
	public ArrayList<ProductSize> getProductSizeFromCPL(long customerId, long productId, long buId, long plantId, Date date) throws ServerArchipelException;
	public ArrayList<ProductSize> getAllProductSizes(long customerId) throws ServerArchipelException;
	public ArrayList getProductSizeForSizeDefinition(long productId,long sizeDefinitionId)throws ServerArchipelException;
	public short getSequenceNumberForProductSize(String productCode, String sizeDefCode) throws ServerArchipelException;
	public int getSequenceNumberForProductSizeWC(String productCode, String sizeDefCode) throws ServerArchipelException;
	/**
	 * Takes three separate id lists and returns ProductSizeDTO objects, not ProductSize entities.
	 */
	public List<ProductSizeDTO> getAllProductSizesForRA(List<Long> productsInCustomerIds,List<Long> productsNotInCustomerIds,List<Long> sizesInCPLIds)throws ServerArchipelException ;
	public ArrayList<ProductSize> getAllSizesForProduct(long productId, long supplierId, WebLanguagesDTO dto, Date b2bDate) throws ServerArchipelException;
	public ArrayList<SizeDefinition> getAllSizeDefForAggSupplierProductNoStar(long prodId, long suppId) throws ServerArchipelException;
	public long getSizeBillingGroup(long productId, long sizeDefinitionId) throws ServerArchipelException;
	/**
	 * Returns nothing. A failed update surfaces only as a ServerArchipelException.
	 */
	public void updateSizeBillingGroupOfProductSize(SizeDefinition sizeDefinition)throws ServerArchipelException;
	public SizeBillingGroup loadSizeBillingGroupForProductSize(long productId, long sizeDefinitionId) throws ServerArchipelException;
	public void setAllProductSizesToInactive(long productId)throws ServerArchipelException;
	public boolean isActiveProductSizeDefined(long productId, long sizeId)throws ServerArchipelException;
	public List<Long> filterInactiveSizes(long productId,List<Long> restSizeIds)throws ServerArchipelException;
}
