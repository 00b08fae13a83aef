package obvatia.dal.product;

import obvatia.bl.customer.DeliveryDay;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.garment.QualityGrade;
import obvatia.bl.ors.ProductORPack;
import obvatia.bl.ors.TreatmentCheckScheme;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.product.BundleProduct;
import obvatia.bl.product.Fabric;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductModificationGroup;
import obvatia.bl.product.Supplier;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOCode;
import obvatia.dto.DTOCodeDesc;
import obvatia.dto.DTONumber;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.dto.bpa.response.BPAReturnProductDTO;
import obvatia.dto.customer.DTOPlpcEmblemTemplateInfo;
import obvatia.dto.ga.GAProductDTO;
import obvatia.dto.id.ItemDispenseProductDTO;
import obvatia.dto.la.LAProductDTO;
import obvatia.dto.product.DTOProductSearchCriteria;
import obvatia.dto.ra.ProductDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.dtos.BundleProductDTO;
import obvatia.util.ITableRowHelper;
import obvatia.util.ProxyCallbackProgressListener;
import obvatia.util.SelectionCriteria;

import java.io.OutputStreamWriter;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Persistence delegate for Product. Besides the inherited persistence operations, it declares the
 * product queries and loaders used across the application. Most lookups take plain long IDs, and
 * every call can fail with ServerArchipelException. Several families of overloads exist, for
 * example getProductListPerCustomer, getInvoiceBusinessUnit, getGarmentsAndNonGarmentsPerCustomer
 * and loadAllModificationGroups. The overloads differ only in which filters the caller supplies,
 * so pick the overload by the filters needed rather than assuming one delegates to another. Many
 * list methods return a raw ArrayList, so callers must cast the elements themselves. The element
 * type is fixed by the implementation, not by this interface. Raw ArrayList parameters such as
 * productGroupIDs and productIDs are also untyped here. Keep their element type consistent with
 * what the implementation reads.
 */
public interface IPDProduct extends IPersistenceDelegate<Product> {
	
	/**
	 * Method to determine the description in the default language
	 * @param productID
	 * @param defaultLanguageID
	 * @return
	 * @exception ServerArchipelException
	 */
	public String getDescription(long productID, long defaultLanguageID)throws ServerArchipelException;

	/**
	 * 
	 * @param criteria
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductListPerCustomer(DTOProductSearchCriteria criteria) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param plantID
	 * @param showTextileUniqueItems
	 * @param shopClothingPayable
	 * @param productGroupIDs
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductListPerCustomer(long customerID, long plantID,
			boolean showTextileUniqueItems, boolean shopClothingPayable,
			ArrayList productGroupIDs) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerID
	 * @param plantID
	 * @param active
	 * @param productGroupIDs
	 * @param productIDs
	 * @param showAll
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductListPerCustomer(long customerID, long plantID,
			Boolean active, ArrayList productGroupIDs, ArrayList productIDs,
			boolean showAll) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param plantID
	 * @param active
	 * @param productGroupIDs
	 * @param productIDs
	 * @param description
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductListPerCustomer(long customerID, long plantID,
			Boolean active, ArrayList productGroupIDs, ArrayList productIDs,
			String description) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param plantID
	 * @param active
	 * @param productGroupIDs
	 * @param showTextileUniqueItems
	 * @param shopClothingPayable
	 * @param fromDate
	 * @param toDate
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductListPerCustomer(long customerID, long plantID,
			Boolean active, ArrayList productGroupIDs,
			boolean showTextileUniqueItems, boolean shopClothingPayable,
			long fromDate, long toDate) throws ServerArchipelException;

	/**
	 * This method loads the products, which are linked to the supplied customer, for the supplied plant.
	 * The products are sorted according to the selected system.
	 * @param customerID
	 * @param plantID
	 * @param sortSystem
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductListPerCustomer(long customerID, long plantID, long sortSystem, boolean showTextileUniqueItems, boolean shopClothingPayable, Date date) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public BusinessUnit getInvoiceBusinessUnit(long customerID, long productID) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public BusinessUnit getInvoiceBusinessUnit(long customerID,	long productID, boolean showAll) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param productID
	 * @param activeClothing
	 * @param activeRules
	 * @return
	 * @throws ServerArchipelException
	 */
	public BusinessUnit getInvoiceBusinessUnit(long customerID,	long productID, boolean activeClothing, boolean activeRules) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param productID
	 * @param activeClothing
	 * @param activeRules
	 * @param showAll
	 * @return
	 * @throws ServerArchipelException
	 */
	public BusinessUnit getInvoiceBusinessUnit(long customerID,	long productID, boolean activeClothing, boolean activeRules, boolean showAll) throws ServerArchipelException;

	/**
	 * 
	 * @param processBusinessUnitID
	 * @param customerID
	 * @return
	 * @throws ServerArchipelException
	 */
	public BusinessUnit getInternalProcessingBusinessUnitForProduct(long processBusinessUnitID, long customerID, long productID) throws ServerArchipelException;

	/**
	 * 
	 * @param crit
	 * @param defaultLanguageID
	 * @param productHelper
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getCollection(SelectionCriteria crit, long defaultLanguageID, ITableRowHelper productHelper) throws ServerArchipelException;
	/**
	 * Overload of getCollection without a row helper. It takes the same selection criteria and
	 * default language ID. Which rows are built, and how, without a helper is decided by the
	 * implementation.
	 */
	public ArrayList getCollection(SelectionCriteria crit, long defaultLanguageID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param criteria
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllProductsTurnoverGroups(SelectionCriteria criteria) throws ServerArchipelException;

	/**
	 * 
	 * @param newProdCode
	 * @param oldProductID
	 * @param productGroupID
	 * @param plantID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean checkForActiveLines(String newProdCode, long oldProductID, long productGroupID, long plantID) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param searchAllExecutors
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getMerchandiseGarmentsPerCustomer(long customerID, boolean searchAllExecutors) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getMerchandiseGarmentsPerCustomerMinimalInfo(long customerID) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param searchAllExecutors
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getMerchandiseGarmentsPerCustomerMinimalInfo(long customerID, boolean searchAllExecutors) throws ServerArchipelException;

	/**
	 * 
	 * @param productToInsert
	 * @param defaultLanguage
	 * @throws ServerArchipelException
	 */
	public void loadInfoForPrintQueue(Product productToInsert, Language defaultLanguage) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerID
	 * @param garments
	 * @param nonGarments
	 * @param active
	 * @param productType
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean garments, boolean nonGarments, boolean active, int productType) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param garments
	 * @param nonGarments
	 * @param productGroupID
	 * @param plantID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean garments, boolean nonGarments, long productGroupID, long plantID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerID
	 * @param garments
	 * @param nonGarments
	 * @param active
	 * @param useSelectionCriteria
	 * @param productType
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean garments, boolean nonGarments, boolean active, boolean useSelectionCriteria, int productType) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerID
	 * @param garments
	 * @param nonGarments
	 * @param productGroupID
	 * @param plantID
	 * @param priceListID
	 * @param validOn
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean garments, boolean nonGarments, long productGroupID, long plantID, long priceListID, Date validOn) throws ServerArchipelException;
	
	/**
	 * getSupplierInfo(long SupplierID)
	 * 
	 * @param: long SupplierID
	 * @return Supplier
	 * 
	 * 
	 */
	public Supplier getSupplierInfo(long SupplierID) throws ServerArchipelException;

	/**
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<ProductModificationGroup> loadAllModificationGroups(long productID) throws ServerArchipelException;
	
	/**
	 * @param productID
	 * @param active
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<ProductModificationGroup> loadAllModificationGroups(long productID, boolean active) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public long getParentProductId(long productID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean hasModels(long productID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean existItemsInStock(long productID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean existStandardLocations(long productID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean isRecordPassiveStock(long productID) throws ServerArchipelException;
	
	/**
	 * retrieves all merchandise garments of the given customer but can filter
	 * on service-type.
	 * 
	 * @param customerID
	 * @param searchAllExecutors service-type
	 *            e.g. textile, molton,...
	 * @return ArrayList
	 * @throws ServerArchipelException
	 */
	public ArrayList getMerchandiseGarmentsPerCustomer(long customerID, int searchAllExecutors) throws ServerArchipelException;

	
	/**
	 * isEANNumberUnique(long productID, long EANNum)
	 * 
	 * Check EAN number on product, to see if it is unique or not.
	 * 
	 * returns false if EAN number already exists.
	 * 		  true if EAN number is Unique.
	 * 
	 * @param: productID, EANNum.
	 * @return True or False
	 * 
	 * 
	 */
	public boolean isEANNumberUnique(long productID, long EANNum)throws ServerArchipelException;
	
	/**
	 * the method returns all products with service-types 1-3-4-8-9-10,
	 * both active and non active products are returned, and also the status.
	 * showAll decides if only active or all products have to be returned.
	 * If active, also the inactive rules are looked upon.
	 * 
	 * @param customerID
	 * @param plantID
	 * @param showAll
	 * @return ArrayList with 'short' products
	 * 
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllProductsPerCustomerForStock(long customerID, long plantID, boolean showAll) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerID
	 * @param distrPointID
	 * @param plantID
	 * @param validDate
	 * @param showTextileUniqueItems
	 * @param shopClothingPayable
	 * @param showVariableProducts
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<Product> getAllProductsPerDistributionPoint(long customerID, long distrPointID, long plantID, Date validDate, boolean showTextileUniqueItems, boolean shopClothingPayable, boolean showVariableProducts) throws ServerArchipelException;

	/**
	 * loads the fulfillment-group for a product
	 * @param productID
	 * @return 0 for no fulfillment-order
	 * 		   1 for according to plpc-rules
	 * 		  -1 for fulfillment-order
	 * @throws ServerArchipelException
	 */
	public int getFulfillmentGroup(long productID) throws ServerArchipelException;
	
	/**
	 * Stores the given modification groups for the product. The list is a raw ArrayList, so its
	 * elements are not type-checked here. They are expected to match what
	 * loadAllModificationGroups returns for the same product ID. If that element type changes,
	 * callers that round-trip the list must change too.
	 */
	public void storeAllModificationGroups(long productID, ArrayList productModificationGroups) throws ServerArchipelException;
	
	/**
	 * The method returns all products with service-types 1-3-4-8-9-10,
	 * both active and non active products are returned, the code and description are language-sensitive
	 * 
	 * @param customerID customer
	 * @param plantID plant
	 * @param languages supported languages
	 * @param showAll 
	 * @return ArrayList with products
	 * @throws ServerArchipelException
	 */
	public List getGarmentsForWEB(long customerID, long plantID, WebLanguagesDTO languages, boolean showAll) throws ServerArchipelException;
	
	/**
	 * This method gets the type of merchandise from the product. 
	 * @param productID; the ID of the product.
	 * @return an integer representing the type of merchandise;
	 * @throws ServerArchipelException
	 */
	public int getTypeOfMerchandise(long productID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerID
	 * @param appliesToCustomerID
	 * @param bundleProductCode
	 * @param showAll
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<BundleProduct> getAllBundleProducts(long customerID, long appliesToCustomerID, String bundleProductCode, boolean showAll) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param plantID
	 * @param showAll
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllSubstituteProducts(long customerID, long plantID, boolean showAll) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @param customerID
	 * @param showAll
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllSubstituteSizes(long productID, long customerID, boolean showAll) throws ServerArchipelException;
	
	/**
	 * 
	 * @param product
	 * @param showAll
	 * @throws ServerArchipelException
	 */
	public void loadProductDetails(Product product, boolean showAll) throws ServerArchipelException;
	
	/**
	 * 
	 * @param product
	 * @param showAll
	 * @param useDiffModifiedDates
	 * @throws ServerArchipelException
	 */
	public void loadProductDetails(Product product, boolean showAll, boolean useDiffModifiedDates) throws ServerArchipelException;
	
	
	/**
	 * <p>
	 * Title: getNoOfCustGDefTaxChangedForProduct
	 * </p>
	 * <p>
	 * Description: <br />
	 * <p>
	 * Method used to match VAT codes on product and buyergroup
	 * 
	 * @param productID
	 *            (Long)
	 * @param customerID
	 *            (Long)
	 * @return long
	 */
	public long getNoOfCustGDefTaxChangedForProduct(long productID, long customerID) throws ServerArchipelException;
	
	/**
	 * Returns a text description of the link between a customer and a product. Both IDs are
	 * required, because the description depends on the pair rather than on the product alone.
	 */
	public String getLinkDescription(long customerID, long productID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param orderID
	 * @param serviceType
	 * @param productType
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getGarmentsAndNonGarmentsForWorkOrder(long orderID, long serviceType, int productType) throws ServerArchipelException;

	/**
	 * 
	 * @param orderID
	 * @param serviceType
	 * @param useDates
	 * @param productType
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getGarmentsAndNonGarmentsForWorkOrder(long orderID, long serviceType, boolean useDates, int productType) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @param plantID
	 * @return
	 * @throws ServerArchipelException
	 */
	public BusinessUnit getProcessBusinessUnit(long productID, long plantID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public Product getInfoProduct(long productID) throws ServerArchipelException;
	
	/**
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public TreatmentCheckScheme getTreatmentCheckScheme(long productID) throws ServerArchipelException;

	/**
	 * 
	 * @return
	 * @throws ServerArchipelException
	 */
	public long getMaxLegacyProductCode() throws ServerArchipelException;

	/**
	 * 
	 * @param plantID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllStockRoomProducts(long plantID) throws ServerArchipelException;

	/**
	 * 
	 * @param crit
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getCollectionToExportForLeanLift(SelectionCriteria crit) throws ServerArchipelException;

	/**
	 * 
	 * @param writer
	 * @param callbackProgressListener
	 * @param dateFrom
	 * @param dateTo
	 * @param outputFileName
	 * @param dateDescription
	 * @param generateOnlyActiveCustomers
	 * @param customerCode
	 * @param exportName
	 * @param exportAllPlants
	 * @param languageID
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws ServerArchipelException
	 */
	public long writeExportWeekly(OutputStreamWriter writer, ProxyCallbackProgressListener callbackProgressListener, Date dateFrom, Date dateTo, String outputFileName, String dateDescription, boolean generateOnlyActiveCustomers, String customerCode, String exportName, boolean exportAllPlants, long languageID, String startTime, String endTime) throws ServerArchipelException;

	/**
	 * <p/>
	 *
	 * 
	 * @param productFromCode
	 * @param productToCode
	 * @param languageID
	 * @param fromBlueM
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductsForProteusExport(String productFromCode, String productToCode, int languageID, boolean fromBlueM) throws ServerArchipelException;
	/**
	 * 
	 * @param rsPrices
	 * @param rsTariff
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getPricesPerProduct(PreparedStatement rsPrices, PreparedStatement rsTariff, long productID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @throws ServerArchipelException
	 */
	public void updateExportDate(long productID) throws ServerArchipelException;
	
	/**
	 * This method exports products/modelgroups and modelgroup/models to Indaut
	 * 
	 * @param plantID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductsForExportToIndaut(long plantID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param crit
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllProductsMinimalInfo(SelectionCriteria crit) throws ServerArchipelException;
	/**
	 * 
	 * @param productGroupID
	 * @param plantID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllProductsPerProductGroupAndActivePLPC(long productGroupID, long plantID) throws ServerArchipelException ;

	/**
	 * 
	 * @param finMethodID
	 * @param sizeID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean existsFinMethodSize(long finMethodID, long sizeID) throws ServerArchipelException;
	
	/**
	 * Loads defined data into the supplied Product instance rather than returning a new one. The
	 * caller must pass a Product whose ID is already set. The language ID selects which
	 * translation of texts is loaded.
	 */
	public void loadProductDefined(Product productDefined,long defaultLanguageID) throws ServerArchipelException;

	/**
	 * 
	 * @param schemeID
	 * @param crit
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllProductsPerTreatmentCheckScheme(long schemeID, SelectionCriteria crit) throws ServerArchipelException ;

	/**
	 * 
	 * @param productID
	 * @param typeOfService
	 * @param aDate
	 * @param languageID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList refreshProductsForConversion(long productID, int typeOfService, Date aDate, int languageID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @param customerID
	 * @param languageID
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<DTOPlpcEmblemTemplateInfo> getAllEmblemTemplatesFromPlpcForProductConversion(long productID, long customerID, int languageID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean isUniquePoolItem(long productID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @param lotNumber
	 * @param showAll
	 * @param languageID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getCollectionForProductLotNumber(long productID, String lotNumber, boolean showAll, long languageID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @param customerID
	 * @param lotNumber
	 * @param plantID
	 * @param languageID
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getCollectionForProductLotNumberDetails(long productID, long customerID, String lotNumber, long plantID, int languageID) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param classType
	 * @param webLanguagesDTO
	 * @return List
	 * @throws ServerArchipelException
	 */
	public ArrayList<Product> getAllCustomerProductsForWeb(long customerID, int classType, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException;
	
	/**
	 * This methods return the products of type residential for a given customer
	 * item.
	 */
	public ArrayList<Product> getResidentialItemsForWeb(long customerID, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException ;
	/**
	 * 
	 * @param searchFieldText
	 * @param showAll
	 * @return Product
	 * @throws ServerArchipelException
	 */
	public Product loadProdForSearchField(String searchFieldText, boolean showAll) throws ServerArchipelException;

	/**
	 * 
	 * @param customerID
	 * @param plantID
	 * @param active
	 * @param productGroupIDs
	 * @param showTextileUniqueItems
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getProductListPerCustomer(long customerID, long plantID, Boolean active, ArrayList productGroupIDs, boolean showTextileUniqueItems)	throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getPackingSequence(long productID) throws ServerArchipelException;

	/**
	 * 
	 * @param crit
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getAllProductsForTouchScreenSearch(SelectionCriteria crit) throws ServerArchipelException;

		
	/**
	 * This method adds for the given product the ProdSizes and the ProdFMs. 
	 * @param moduleProduct
	 * @return
	 * @throws ServerArchipelException
	 */
	public Product loadProdSizesAndProdFM(Product moduleProduct) throws ServerArchipelException;
	
	/**
	 * Get the processing business Unit depending on the product group and the plant
	 * @param productGroupID
	 * @param plantID
	 * @return BusinessUnit
	 */
	public BusinessUnit getProcessingBUByProductGroup(long productGroupID, long plantID) throws ServerArchipelException;
	/**
	 * Overload of getProcessingBUByProductGroup that also narrows by customer. It can restrict the
	 * lookup to active records only. The two-argument overload above takes neither filter, so the
	 * two can return different business units for the same group and plant.
	 */
	public BusinessUnit getProcessingBUByProductGroup(long productGroupID, long plantID, long customerID, boolean onlyActive) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @param fabricID
	 * @return
	 * @throws ServerArchipelException
	 */
	public Product getProductFabricInfo(long productID, long fabricID) throws ServerArchipelException;

	/**
	 * 
	 * @param productID
	 * @param webLanguagesDTO
	 * @return
	 * @throws ServerArchipelException :
	 */
	public Product getProductFabricInfoForWeb(long productID, WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException;;
	
	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public QualityGrade getGetDefaultSalesGrade(long productID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerIDs
	 * @param defaultLanguageID
	 * @param showAll
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<Product> getAllProductsFromDeliveryHistory(ArrayList<Long> customerIDs, WebLanguagesDTO defaultLanguageID, boolean showAll) throws ServerArchipelException;
	
	/**
	 * This method updates the turnover groups for the Product
	 * 
	 * @param product
	 * @throws ServerArchipelException
	 */
	public void updateTurnOverGroupsForProduct(Product product) throws ServerArchipelException;
	
	/**
	 * This method return the informations for product for las.
	 * 
	 * @throws ServerArchipelException
	 */
	public ArrayList<LAProductDTO> getProductDataForLA(long productID, long defaultLanguage) throws ServerArchipelException;

	/**
	 * This method return the informations for product for gas.
	 * 
	 * @throws ServerArchipelException
	 */
	public ArrayList<GAProductDTO> getProductDataForGA(long productID, long defaultLanguage) throws ServerArchipelException;

	/**
	 * This method return the informations for products for ras.
	 * 
	 * @throws ServerArchipelException
	 */
	public List<ProductDTO> getAllProductsForRA(List<Long> productIDs, List<Long> plantIDs, List<Long> languageIDs) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public String getProductDescriptionForProduct(long productID) throws ServerArchipelException;
	
	/**
	 * This method retrieves the product code and description for a productID
	 * 
	 * @throws ServerArchipelException
	 */
	public Product getProductMinimalInfo(long productID) throws ServerArchipelException;
	
	/**
	 * This method returns the products with the given IDs. 
	 * @param productIDs : The IDs of the products which are returned. 
	 * @param languages : The translations needed for the different languages supported by the system. 
	 * @return An ArrayList of the Products.
	 * @throws ServerArchipelException
	 */
	public ArrayList<Product> getAllProductsForWebReport(ArrayList<Long> productIDs, WebLanguagesDTO languages) throws ServerArchipelException;
	
	/**
	 * This method return the informations for product for las.
	 * 
	 * @throws ServerArchipelException
	 */
	public LAProductDTO getProductForLACustomerProduct(long productID) throws ServerArchipelException;
	/**
	 * 
	 * @param customerID
	 * @param plantID
	 * @param baseDate - optional parameter (if not provided, current date is used)
	 * @param productIDs
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList<Product> getAllActiveProducts(long customerID, long plantID, Date baseDate, ArrayList<Long> productIDs) throws ServerArchipelException;
		
	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean isAlternativeSizeReservation(long productID) throws ServerArchipelException;
	
	/**
	 * This method computes all products that must be recorded in the 
	 * model SupplierProduct Aggregated for a given product PRODSIZE
	 * 
	 * @param prodSizeAggProdID : the ID of the PRODSIZEAGGSUPPRODSYPRODID field which must have the PRODSIZE products set. 
	 * 
	 * @return A List of Product.
	 * @throws ServerArchipelException
	 */
	public List<Product> getAllProductsForProdSizeAggSupplProduct(long prodSizeAggProdID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getPackingSequenceForDeliveryVariations(long productID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @param fromBU
	 * @param toBU
	 * @param contractID
	 * @param defaultPlantID
	 * @param convertPricesAndTariffs
	 * @param onlyActiveFilter
	 * @param defaultLanguage
	 * @param logFilePathToolTip
	 * @param logFilePath
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean convertProduct(long productID, long fromBU, long toBU, long contractID, long defaultPlantID, boolean convertPricesAndTariffs, boolean onlyActiveFilter, long defaultLanguage, boolean logFilePathToolTip, long logFilePath) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getORPackContentsAllowed(long productID) throws ServerArchipelException;
	
	/**
	 * This method returns a list of products which have to be stored into the prodSize agg supplier product treatment line model
	 * (both the initial and the substitute products which come for a given line in this aggregated model. 
	 * @param prodSizeAggSupTreatmentLineID : The aggregated model line for which the list of products is computed. 
	 * @return : An ArrayList of Product. 
	 * @throws ServerArchipelException
	 */
	public List<Product> getAllProductsForProdSizeAggSupplModel(long prodSizeAggSupTreatmentLineID) throws ServerArchipelException;
	
	/**
	 * This method returns a list of compatible products for a given prodSize agg supplier product treatment line model
	 * 
	 * @param prodSizeAggSupTreatmentLineID : The aggregated model line for which the list of compatible products is computed. 
	 * @return : An ArrayList of Product. 
	 * @throws ServerArchipelException
	 */
	public List<Product> getAllProductsForProdSizeAggSupplProductSize(long prodSizeAggSupTreatmentLineID) throws ServerArchipelException;
	
	/**
	 * This loads the packType going from the packingSize
	 * 
	 * @param product : The product for which the packType is loaded. 
	 * @return : The Product. 
	 * @throws ServerArchipelException
	 */
	public Product loadPackType(Product product) throws ServerArchipelException;
	
	/**
	 * @param productGroupID, plantID
	 * @return List<DTOCode>
	 * @throws ServerArchipelException
	 *
	 * loads the products of the product group that were in a processBuffer of the plant
	 */
	public List<DTOCode> findAllProductsForProcessBuffer(long productGroupID, long plantID) throws ServerArchipelException;
	
	/**
	 * This method finds all the ITEM DISPENSING PRODUCTS linked to all the ITEM DISPENSING MACHINE TYPE identified through the list of IDs received.
	 *  
	 * @param itemDispensingMachineTypeIDs : A list of IDs identifying the ITEM DISPENSING MACHINE TYPE for which the products are searched.
	 * @param languageID
	 * 
	 * @return A List of ItemDispenseProductDTO.
	 * @throws ServerArchipelException
	 */
	public List<ItemDispenseProductDTO> getAllProducts(List<Long> itemDispensingMachineTypeIDs, long languageID) throws ServerArchipelException;
	
	/**
	 * This method returns the packingGroup (rolling capacity) for the product going through the packingSize related to the product
	 * @param productID
	 * @return int
	 * @throws ServerArchipelException
	 */
	public int getProductPackingGroup(long productID) throws ServerArchipelException;
	
	/**
	 * This method returns all the bundle products
	 * @param serviceType
	 * @param criteria
	 * @param useLongConstructor
	 * @return List of BundleProduct
	 * @throws ServerArchipelException
	 */
	public List<BundleProduct> getBundleProductsCollection(long serviceType, String criteria, boolean useLongConstructor) throws ServerArchipelException;
	
	/**
	 * This method returns all the Bundle Product of a customer (database portal)
	 * 
	 * @param customerID : the ID of the customer for which the data is collected
	 * @param criteria : the criteria to select only certain products
	 * @param useLongConstructor : to decide what information will be retrieved
	 * @return A List of BundleProduct.
	 * @throws ServerArchipelException
	 */	
	public List<BundleProduct> getBundleProductsCollectionForCustomer(long customerID, String criteria, boolean useLongConstructor) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean isProductScanCleanroomPair(long productID) throws ServerArchipelException;
	
	/**
	 * Each personalized product could have two series of size(height and width) and if is combined type also
	 * return method used so we know if we have to print printing,pressing or combined type .
	 * @param productID
	 * @param customerID
	 * @param finishingMethodID
	 * @return boolean true or false
	 * @throws ServerArchipelException
	 */
	public boolean hasRecordsToPrintingOrderFormReport(long productID, long customerID, long finishingMethodID) throws ServerArchipelException;
	
	/**
	 * @param productCode
	 * @return
	 * @throws ServerArchipelException
	 */
	public long getProductByCode(String productCode) throws ServerArchipelException;
	
	/**
	 * Returns the residential items of the clothing belonging to the customer. 
	 * @param customerID : The ID of the customer for which the personalized products are returned. 
	 * 
	 * @return : An ArrayList of Product for which the Turnover Groups have been set. 
	 * @throws ServerArchipelException
	 */
	
	public ArrayList getAllProductsPerCustomerForResidentialItems(long customerID) throws ServerArchipelException;
	
	/**
	 * Load the info about ProductORPack
	 * 
	 * @param productORPack
	 * @throws ServerArchipelException
	 */
	public void loadProductORPackCode(ProductORPack productORPack) throws ServerArchipelException;
	
	/**
	 * This methods retrieves the fabric IDs that a product is constructed with.
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public long[] getFabricIDsForProduct(long productID) throws ServerArchipelException;
	
	/**
	 * This methods retrieves the fabric IDs and fabric Descriptions that a product is constructed with.
	 * @param productID
	 * @return dTOCodeDesc
	 * @throws ServerArchipelException
	 */
	public DTOCodeDesc[] getFabricsForProduct(long productID)throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getTypeOfMerchandiseForContractProduct(long productID) throws ServerArchipelException;
	
	/**
	 * @param customerID
	 * @return
	 * @throws ServerArchipelException
	 */
	public List<DeliveryDay> getLinenDeliveryDays(long customerID) throws ServerArchipelException;
	
	/**
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public int getTypeOfMerchandiseForPLPC(long productID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param customerID
	 * @param serviceType
	 * @param searchAllExecutors
	 * @return
	 * @throws ServerArchipelException
	 */
	public ArrayList getMerchandiseGarmentsPerCustomer(long customerID, int serviceType, boolean searchAllExecutors) throws ServerArchipelException;
	
	/**
	 * This method retrieves the product description for productID and languageID 
	 * @param productID
	 * @param languageID
	 * @return
	 * @throws ServerArchipelException
	 */
	public long determineLanguageTranslateDescriptionLA(long productID, long languageID) throws ServerArchipelException;
	
	/**
	 * Variant of getBundleProductsCollection that also takes a SelectionCriteria predicate. It
	 * returns a raw ArrayList rather than a typed List<BundleProduct>. Callers moving between the
	 * two must cast the elements.
	 */
	public ArrayList dynamicGetBundleProductsCollection(SelectionCriteria predicate, long serviceType, String criteria, boolean useLongConstructor) throws ServerArchipelException;
	/**
	 * Customer-scoped counterpart of the method above, with the same SelectionCriteria predicate
	 * and the same raw ArrayList return.
	 */
	public ArrayList dynamicGetBundleProductsCollectionForCustomer(SelectionCriteria predicate, long customerID, String criteria, boolean useLongConstructor) throws ServerArchipelException;

	/**
	 * @param contractID
	 * @param type
	 * @return List
	 * @throws ServerArchipelException
	 */
	public ArrayList<Product>  getAvailableMerchandiseGarmentsForContract(long contractID, int type) throws ServerArchipelException;
	
	/**
	 * This method checks whether the product exists for the search fields  
	 * @param productID
	 * @param plantID
	 * @param productCodeDescriptionSearchFields
	 * @return
	 * @throws ServerArchipelException
	 */
	public boolean existsProductForSearchField(long productID, long plantID,List productCodeDescriptionSearchFields) throws ServerArchipelException;
	
	/**
	 * @param productID
	 * @return
	 * @throws ServerArchipelException
	 */
	public long getSupplierID(long productID) throws ServerArchipelException; 	
	
	/**
	 * This method gets all the merchandise garments for replacement items for the given customer. 
	 * @param customerID : The customerID for which the information is retrieved.
	 *  
	 * @return An ArrayList of Product objects.
	 * @throws ServerArchipelException
	 */
	public ArrayList getMerchandiseGarmentsPerCustomerForReplacement(long customerID) throws ServerArchipelException;

	/**
	 * This method retrieves all the products which have to be sent for return to PCT. 
	 * @param customerCode : The startingCustomerCode field of the EXPT_PRODUCT_RETURN_TO_PCT record
	 * @param productCode : The startingProductCode field  of the EXPT_PRODUCT_RETURN_TO_PCT  record
	 *  
	 * @return A List of BPAReturnProductDTO. 
	 * @throws ServerArchipelException
	 */
	public List<BPAReturnProductDTO> getProductsForReturn(String customerCode, String productCode) throws ServerArchipelException;
	
	/**
	 * This method adds to the product the description and the code for the parent of the product.
	 * @param productID
	 * @param customerID
	 * @param languageID
	 * @param parentID
	 * @param parentProd
	 * @param webLanguagesDTO
	 * @return
	 * @exception ServerArchipelException
	 */
	public Product loadParentWithCodeAndDescriptionForWeb(long productID, long customerID, long languageID, long parentID, Product parentProd,WebLanguagesDTO webLanguagesDTO) throws ServerArchipelException;
	
	/**
	 * Get all active PLPC Products for the given customer and given service types
	 * @param customerID
	 * @param serviceTypes Integer of service Types
	 * @param deliveryDate
	 * @param searchCriteria
	 * @return List of Products
	 * @throws ServerArchipelException
	 */
	public List<Product> getActivePLPCProducts(long customerID, List<Integer> serviceTypes, Date deliveryDate, SelectionCriteria searchCriteria) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return List of Products
	 * @throws ServerArchipelException
	 */
	public List<Product> getAllProductContentForCabinetService(long productID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @return
	 * @exception ServerArchipelException
	 */
	public boolean existsVertexTaxOnlyProductForProductID(long productID) throws ServerArchipelException;
	
	/**
	 * Fills unique-item service information on the given Product in place. Unlike most methods
	 * here it declares no checked exception. Callers therefore get no ServerArchipelException from
	 * this call.
	 */
	public void loadUniqueItemServiceInfo(Product product);
	/**
	 * This method loads the materialBudgetProtection info from the product ID. 
	 * @param product : A Product object with the ID set for which to load the materialBudgetProtection
	 *
	 * @throws ServerArchipelException
	 */
	public void loadMaterialBudgetProtectionInfo(Product product) throws ServerArchipelException;
	
	/**
	 * Returns the packing amount for the given value. The parameter is named productPerPack; pass
	 * the same kind of ID as getBulkPackingActiveStockType below, which uses the same parameter
	 * name.
	 */
	public int getPackingAmount(long productPerPack)throws ServerArchipelException;

	/**
	 * This method return bulkPacking active Stock Type go from, by product id.
	 * If it result zero that means that we dont have bulkPacking on this product 
	 * @param productPerPack.
	 * @return bulkPacking active Stock Type(from)result zero that means that we dont have bulkPacking on this product .
	 * @throws ServerArchipelException
	 */
	public int getBulkPackingActiveStockType(long productPerPack)throws ServerArchipelException;
	
	/**
	 * 
	 * @param product
	 */
	public void loadBillingMethod6Info(Product product);
	
	/**
	 * Get the autorepacement percentage for a given product
	 * @param productID
	 * @return
	 */
	public double getAutoReplacementPercentage(long productID) throws ServerArchipelException;
	
	/**
	 * Get all products with rental costs prices to zero, billingMethod '1' and RPWMaximum>0
	 * @param customerID
	 * @return List of Products
	 * @throws ServerArchipelException
	 */
	public List<Product> getProductsWithNoRentBM1CPWMax(long customerID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param productID
	 * @param fabricID
	 * @return
	 * @throws ServerArchipelException
	 */
	public Fabric getFabricInfoForProduct(long productID, long fabricID) throws ServerArchipelException;
	
	/**
	 * 
	 * @param product
	 * @throws ServerArchipelException
	 */
	public void loadInformation(Product product) throws ServerArchipelException; 
	
	/**
	 * @throws ServerArchipelException
	 */
	public DTONumber getProductExchangeMethodAndTomForContractProduct(long productID) throws ServerArchipelException; 
	
	/**
	 * Retrieves the product description for a given product
	 * @param includeCode
	 * @param code
	 * @param description
	 * @return
	 * @throws ServerArchipelException
	 */	
	public String getProductDescription(boolean includeCode, String code, String description) throws ServerArchipelException;
	
	/**
	 * Returns true if atleast one of the products with the IDs, in the Set, has recordPassiveStockControl set to N.
	 * Returns false if not.
	 * @param productIDs
	 * @return
	 * @throws ServerArchipelException
	 */
    public boolean productsHaveRecordPassiveStockN(Set<Long> productIDs) throws ServerArchipelException;
    
    /**
     * It returns the packing sequences per products
     * @param packingNoteLines list with PackingNoteLine's
     * @return map: (productID, packing sequence)
     * @throws ServerArchipelException
     */
    public Map<Long, Integer> getPackingSequencesFromPNLs(List<PackingNoteLine> packingNoteLines) throws ServerArchipelException; 
    
    /**
     * Load the description and the code in the expected language for a product
     * @param productID
     * @param languageID
     * @return
     * @throws ServerArchipelException
     */
    public Product getProductCodeDescriptionInfo(long productID, long languageID) throws ServerArchipelException;
    
    /**
     * Sets the code and descriptions in all the languages found into the system
     * 
	 * @param product                      
	 * @param languageID           
	 * @param showAll              
	 * @param languagesDTO      
	 * @throws ServerArchipelException
     */
    public Product setProductCodeDescriptionWeb(Product product, long languageID, boolean showAll,WebLanguagesDTO languagesDTO) throws ServerArchipelException;
    
    /**
     * This method returns the products for which is possible to create consumption point.
     * @param distributionPointID
     * @return
     * @throws ServerArchipelException
     */
    public List<BundleProductDTO> getProductsForConsumptionPoint(long distributionPointID) throws ServerArchipelException;
    
}
