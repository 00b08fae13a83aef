/*
 * Declares data-access operations for SizeDefinition and related lookups. These cover descriptions
 * by language, special, star and unfinished size ids, sizes for conversion, process buffer and
 * item dispense, aggregated-supplier filters, and billing group loads. Several methods return void
 * and take a SizeDefinition or list to work on, so their only visible result is the change made to
 * what the caller passes in or to stored data. Every method except getSpecialSizeID declares
 * ServerArchipelException.
 */
package obvatia.dal.product;

import obvatia.bl.customer.ProductConvWrInventory;
import obvatia.bl.product.SizeBillingGroup;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.dto.id.ItemDispenseSizeDefinitionDTO;
import obvatia.dto.ra.SizeDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface IPDSizeDefinition extends IPersistenceDelegate<SizeDefinition> {
	public String getDescription(long sizeDefinitionId, long languageId)throws ServerArchipelException;
	/**
	 * Overloaded by the variant taking only productId; which size that one picks without a plant
	 * id is left to the implementation.
	 */
	public long getUnfinishedSizeID(long productId, long plantId)throws ServerArchipelException;
	/**
	 * The only method here without a throws clause, so an implementation cannot report a checked
	 * ServerArchipelException from it.
	 */
	public long getSpecialSizeID();
	public long getSizeStarID()throws ServerArchipelException;
	/**
	 * Returns a raw ArrayList, as do getAllSizesForConversion and getAllDescriptions' Collection,
	 * so callers must cast the elements.
	 */
	public ArrayList getAllStockRoomSize(long productId,long plantId)throws ServerArchipelException;
	public long getUnfinishedSizeID(long productId)throws ServerArchipelException;
	/**
	 * Returns void. The passed SizeDefinition is the only object through which results can reach
	 * the caller.
	 */
	public void loadProductSizeDefined(SizeDefinition sizeDefinition,long productId, long buId) throws ServerArchipelException;
	/**
	 * The source size is given by its String code, not its id, together with the source product
	 * and plant.
	 */
	public  ArrayList getAllSizesForConversion(long convertFromProductId,String convertFromSizeDefCode, long plantId)throws ServerArchipelException;
	public  ArrayList<ProductConvWrInventory> getAllProductConvWrInventories(long convertFromProductId,String convertFromSizeDefCode, long plantId, Date b2bDate)throws ServerArchipelException;
	public List<SizeDTO> getAllSizesForRA(List<Long> productsInCustomerIds, List<Long> productsNotInCustomerIds)throws ServerArchipelException;
	public SizeDefinition getMatchingSizeDefinitionForSupplierProductSize(long supplierProductId, long productSizeId) throws ServerArchipelException;
	public List<SizeDefinition> getAllSizesForProdSizeAggSupplProdSize(long productId, long aggregatedSupplierId) throws ServerArchipelException;
	public List<SizeDefinition> getAllSizesForProdSizeAggSupplProduct(long productId, long aggregatedSupplierId) throws ServerArchipelException;
	public List<SizeDefinition> getAllSizesForProdSizeAggSupplModel(long productId, long aggregatedSupplierId) throws ServerArchipelException;
	public List<DTOCode> findAllSizeDefinitionsForProcessBuffer(long productId, long plantId)throws ServerArchipelException;
	public List<ItemDispenseSizeDefinitionDTO> getAllSizeDefinition(List<Long> listOfIds,long plantId) throws ServerArchipelException;
	public SizeBillingGroup loadSizeBillingGroupForSpecificSize(long sizeId)throws ServerArchipelException;
	public long getSizeDefinitionByCode(String code)throws ServerArchipelException;
	public Collection getAllDescriptions(long languageId)throws ServerArchipelException;
	public String getSizeDefinitionCode(long sizeId)throws ServerArchipelException;
	/**
	 * Returns void and takes a raw ArrayList. Any codes and descriptions it produces can only
	 * reach the caller through that list.
	 */
	public void loadProductAllSizeDefined(ArrayList listOfCodeDesc,long prodId, long suppModelId)throws ServerArchipelException;
	public void loadSizeDefinitionCodeAndDescription(SizeDefinition sizeDefinition)throws ServerArchipelException;
	public List<SizeDefinition> getSizeDefinitionsWithNoRentBM1CPWMax(long productId, long plantId)throws ServerArchipelException;
	public List getAllSizesFromPlpcWhenSizeStarNotExists(long customerId,long productId,Date b2BDate)throws ServerArchipelException;
	public List getAllSizesFromProductSizeWhenPlpcSizeStarExists(long productId,long buId)throws ServerArchipelException;
	public SizeDefinition getSizeDefinitionCodeDescriptionInfo(long sizeDefinitionId, long language) throws ServerArchipelException;
}
