/*
 * Declares the persistence operations for packing note lines by extending the generic child
 * delegate IPDPOChild typed to PackingNoteLine, so an implementation supplies the inherited child
 * operations plus these queries and updates. Methods mostly take ids as long values and dates as
 * java.sql.Date (not java.util.Date). They return PackingNoteLine objects, DTOs, counts, single
 * long ids or raw ArrayLists, and report failures through ServerArchipelException, with one
 * exception noted below. Several names are overloaded by parameter list (getLinesToInvoice,
 * fillLinesToInvoice, getLinesFromDeliveryScans, loadAll, getPackingNoteLine), so the argument
 * types a caller passes select the variant. The interface holds no state of its own.
 */
package obvatia.dal.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.ExchangeCartCycle;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.garment.DTOGarmentSalesHistory;
import obvatia.bl.garment.DTOWorkOrderSalesNotesTable;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.IPDPOChild;
import obvatia.dto.bpa.StockQuantityForType4DTO;
import obvatia.dto.inwatec.DTOPackingNoteLine;
import obvatia.dto.pa.PAPackingNoteLineDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PackingNoteProductResponse;

import java.io.BufferedWriter;
import java.sql.Date;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public interface IPDPackingNoteLine extends IPDPOChild<PackingNoteLine> {
    /**
     * Returns a List of PackingNoteLine built from customer, route control, product, size and
     * finishing method ids plus a java.sql.Date and an int amount; the several boolean flags
     * (type, strippingNeeded, isReturn, autoLinkReturn) are positional, so swapping two of them
     * still compiles.
     */
    List<PackingNoteLine> addDeliveryNoteLinesForCounting(long customer, long routeControl, long product, int size, long finishingMethod, boolean type,
                                                          Date deliverySchemeDate, int deliveredAmount, long garmentOrder, long mainDeliveryScheme, boolean strippingNeeded,
                                                          boolean isReturn, long dynamicPlants, boolean autoLinkReturn) throws ServerArchipelException;

    /**
     * This overload is chosen when the second argument is an ArrayList and a fourth long is
     * passed; the next overload takes a long and a java.sql.Date in those places instead. The raw
     * ArrayList result carries no element type, so callers cast each element.
     */
    ArrayList getLinesToInvoice(long system, ArrayList dialogFromDate, long routeControl,
                                long joinCode, Date layout) throws ServerArchipelException;

    ArrayList getLinesToInvoice(long system, long dialogFromDate, long routeControl,
                                Date dialogToDate, Date layout) throws ServerArchipelException;

    /**
     * Returns nothing, so any result can only reach the caller through the list's contents or
     * persistent state; a later overload takes a second ArrayList.
     */
    void fillLinesToInvoice(ArrayList deliveryNotes) throws ServerArchipelException;

    /**
     * First of four getLinesFromDeliveryScans overloads, told apart by arity: this one has nine
     * parameters ending in an int and a java.sql.Date, and the others have ten (adding a boolean),
     * thirteen and fourteen.
     */
    ArrayList getLinesFromDeliveryScans(long event, long routeControl, long anchor, long dialogCurrentLanguage, long ui, long nativeId, long pAItemLine,
                                        int mode, Date layout) throws ServerArchipelException;

    ArrayList getLinesFromDeliveryScans(long location, long routeControl, long anchor, long permission, long dialogCurrentLanguage, long resultPage, long nativeid,
                                        int crowding, Date layout, boolean isStripping) throws ServerArchipelException;

    /**
     * Returns an int, not a boolean, for a single long; the next method has the same shape, and
     * callers interpret the number themselves.
     */
    int hasPackingNoteLineUniqueItems(long itemLogin) throws ServerArchipelException;

    int hasPackingNoteLineUniqueItemsForDeliveryNote(long itemLogin) throws ServerArchipelException;

    /**
     * Takes Product and SizeDefinition objects alongside two longs and returns a raw ArrayList,
     * whereas createRelatedLoan takes only primitives and a java.sql.Date and returns a typed
     * ArrayList<Long>.
     */
    ArrayList createUnrelatedLoan(long customerId, long dialogYear, Product formCustomerId, SizeDefinition toTime) throws ServerArchipelException;

    ArrayList<Long> createRelatedLoan(Date customerId, long dialogYear, long formCustomerId, long toTime, long fromSize, long dialogCurrentLanguage) throws ServerArchipelException;

    /**
     * Returns an int for four long ids together with two java.sql.Date values.
     */
    int getQuantityPackingNoteLines(long customer, long routeId, long productId, long sizeId, Date reportDate, Date deliveredTime) throws ServerArchipelException;

    String getDelSchemeCodeForPackingNoteLine(long event, long toTime, long ui,
                                              long formSize, Date product) throws ServerArchipelException;

    /**
     * The first four arguments are long and the last three are int, so passing a long value in the
     * trailing positions needs an explicit cast.
     */
    void updateBulkPackingNoteLine(long event, long toTime, long ui, long formSize,
                                   int deliveredTime, int customer, int reportDate) throws ServerArchipelException;

    void removeLinesWithDeliveredAmountZero(long deliveredTime) throws ServerArchipelException;

    /**
     * Paired with synchronizeBulkPackingNoteLineRemove: both take a long id and one
     * PackingNoteLine, this one for an added line and the other for a removed one.
     */
    void synchronizeBulkPackingNoteLineAdd(long formCustomerId, PackingNoteLine dialogYear) throws ServerArchipelException;

    void synchronizeBulkPackingNoteLineRemove(long bulkPackingNoteID, PackingNoteLine removedLine) throws ServerArchipelException;

    ArrayList getLinesForActiveStockDelivery(long deliveredTime) throws ServerArchipelException;

    ArrayList getLinesForOutscanPerRoute(long deliveredTime) throws ServerArchipelException;

    /**
     * Returns a long rather than a PackingNoteLine object.
     */
    long getPackingNoteLine(long packingNoteID, long product,
                            long sizeDefinitionID, long finishingMethodID) throws ServerArchipelException;

    ArrayList getDeliveryNoteLinesForAsciiPrinting(long deliveredTime, long serviceId) throws ServerArchipelException;

    /**
     * Takes a PackingNoteLine and returns a PackingNoteLine; the signature does not say whether it
     * is the same instance, so callers should use the returned reference.
     */
    PackingNoteLine getProductPlantSettings(PackingNoteLine item, long formCustomerId) throws ServerArchipelException;

    /**
     * Void, so its effect can reach the caller only through the passed PackingNoteLine and
     * PackingNote objects or persistent state.
     */
    void loadInfoRelatedToMaxCartQty(PackingNoteLine processControl,
                                     PackingNote customerId, int to) throws ServerArchipelException;

    List<PackingNoteLine> getAllLinesForAverageCalcDelStd(long system, Date dialogFromDate, Date layout, int dayOfWeekForDate, int dialogYear) throws ServerArchipelException;

    /**
     * Takes a Language object, while getPNLForInwatec takes a String language code instead.
     */
    ArrayList getAllLinesForStralforsDelNoteAppendix(long customer, long routeControl, Language  serviceId) throws ServerArchipelException;

    ArrayList getLinesForExportMatSortInfo(long deliveredTime) throws ServerArchipelException;

    ArrayList getLinesForUNIAutoReplacement(long layout, long plantSize, long formCustomerId, Date formFromDate, long nativeid) throws ServerArchipelException;

    /**
     * Returns an int and places two double arguments between six longs, so the argument order must
     * match the declaration exactly; getLinesForUNIAutoReplacement, just above, shares the
     * UNIAutoReplacement name but takes a java.sql.Date.
     */
    int updateLinesForUNIAutoReplacement(long formCustomerId, long dialogYear, long formFromDate, long plantSize, long year, double product, double dialogSize,
                                         long formToDate) throws ServerArchipelException;

    /**
     * One of two loadAll overloads: this one takes a long and a String, and the other adds a
     * boolean, a long and a java.sql.Date; both return raw ArrayList.
     */
    ArrayList loadAll(long deliveredTime, String paAnchorLine) throws ServerArchipelException;

    ArrayList loadAll(long deliveredTime, String groupId, boolean isPrintConsignment,
                      long routeControl, Date layout) throws ServerArchipelException;

    void fillLinesToInvoice(ArrayList allPackingNoteLines, ArrayList orderLogin) throws ServerArchipelException;

    /**
     * The BufferedWriter is supplied by the caller, and the Iterator is raw, so its elements are
     * unchecked at compile time; the method is void, so any output goes through the writer or
     * persistent state.
     */
    void processStopDeliveryNotesForExportPDS(BufferedWriter paAnchorLine, Iterator availablePlants, long routeControl) throws ServerArchipelException;

    ArrayList getPackingNoteLinesForMountingOrder(long deliveredTime) throws ServerArchipelException;

    /**
     * Returns a String and takes a Language object; getConsignmentNoteTotalAmount takes the same
     * three long ids without the Language and returns a double.
     */
    String getConsignmentNoteConnectedNotes(long customerId, long routeId, long packingNoteId, 
    											Language language) throws ServerArchipelException;

    /**
     * Three-argument overload of getPackingNoteLine without the fourth finishing method argument.
     */
    long getPackingNoteLine(long customer, long product,
                            long layout) throws ServerArchipelException;

    ArrayList getAllORPackingNoteLineContents(long routeControl) throws ServerArchipelException;

    double getConsignmentNoteTotalAmount(long customerId, long routeId, long packingNoteId) throws ServerArchipelException;

    PackingNoteLine loadAdditionalInfoPackingNoteLine(long pl) throws ServerArchipelException;

    /**
     * Returns an int array; the signature fixes neither its length nor what each position holds,
     * so callers must match the implementation's layout.
     */
    int[] computePrevStdAndNormAmounts(long customer, long routeControl, long product, long finishingMethod, Date areaProcessControl) throws ServerArchipelException;

    boolean isPackingNoteEmpty(long anchor) throws ServerArchipelException;

	/**
	 * The two boolean parameters sit on either side of an int and a long, so exchanging them still
	 * compiles.
	 */
	void updateDeliveredQty(boolean lineIdentity, int formToDate, long i, boolean nativeid) throws ServerArchipelException;
	
	/**
	 * Takes an ArrayList<Long> and returns an ArrayList<String>, typed unlike the raw lists used
	 * by most other list-returning methods here.
	 */
	ArrayList<String> existsWeighingCategoryForPackingNoteLines(ArrayList<Long> toDate) throws ServerArchipelException;
	
	List<PackingNoteLine> loadLinesForContainerShipping(long packingNoteId)throws ServerArchipelException;

	ArrayList getLinesFromDeliveryScans(long customerId, long routeControl, long product, long finishingMethod,
			long dialogCurrentLanguage, long ui, long nativeId, int piecesSold, Date layout, boolean isStripping,
			long pickingPlant, long returnPlant, boolean isExchangeProductOrHomeTex) throws ServerArchipelException;
	
	ArrayList getLinesFromDeliveryScans(long customerId, long routeControl, long product, long finishingMethod,
			long dialogCurrentLanguage, long ui, long nativeId, int piecesSold, Date layout, boolean isStripping,
			long pickingPlant, long returnPlant, boolean isExchangeProductOrHomeTex, boolean reduceVatByHalf) throws ServerArchipelException;

	/**
	 * Takes a List of RouteControl objects and returns List<PackingNoteLine>, while
	 * getLinesForExportMatSortInfo takes a single long and returns a raw ArrayList.
	 */
	List<PackingNoteLine> getLinesForExportMatSortInfoPositek(List<RouteControl> serviceId)
			throws ServerArchipelException;
	
	int getDeliveredAmountForExportMatSortInfoPositek(long deliveredQty) throws ServerArchipelException;

	/**
	 * Mixes a raw ArrayList parameter with a typed List<Long> parameter and two java.sql.Date
	 * values, so the raw list's elements are unchecked at compile time.
	 */
	List<PackingNoteLine> getPackingNoteLinesForSalesOrderDiscount(ArrayList workOrderIDs, Date fromDate, Date toDate, List<Long> packingNoteIDs) throws ServerArchipelException;

	/**
	 * Takes the same argument pair as getPackingNoteFromSalesOrder, a List<DTOGarmentSalesHistory>
	 * and an InvoiceHeader; this one returns nothing and the other returns List<Long>.
	 */
	void setLinesToInvoicedForSalesOrder(List<DTOGarmentSalesHistory> prodList, InvoiceHeader invoiceHeader)
			throws ServerArchipelException;

	int getExtraBagsQty(long packingNoteId) throws ServerArchipelException;

	boolean existsOtherProcessedPNWithAutoReplacement(PackingNoteLine pnl) throws ServerArchipelException;
	
	/**
	 * Returns a long computed from four long arguments, unlike the boolean-returning exists
	 * methods around it.
	 */
	long existsPackingNoteLineForPNAndUI(long packingNoteId, long departureDate, long fromItem, long toItem) throws ServerArchipelException;

    ArrayList getPNLforPackingTS(long deliveredTime, long festivity) throws ServerArchipelException;

	/**
	 * Accepts the general PersistentObject type rather than a PackingNoteLine, so any
	 * PersistentObject subtype compiles as the argument.
	 */
	void loadInfoFromDeliveryNoteDialog(PersistentObject db) throws ServerArchipelException;

	PackingNoteLine getSubstituteItemForPNLProduct(long plantSizeId, long finishingMethodId)
			throws ServerArchipelException;

	/**
	 * Shares its parameter list (PackingNoteLine, three longs, an int) with
	 * updatePackingNoteLineContentsQuantity; existsPackingNoteLineContentForPNL takes those three
	 * longs plus a fourth and returns boolean.
	 */
	void createPackingNoteLineContents(PackingNoteLine pnLine, long pnLineDate, long product, long nativeid, int deliveredTime)
			throws ServerArchipelException;

	void updatePackingNoteLineContentsQuantity(PackingNoteLine pnLine, long pnLineDate, long product, long nativeid,
			int deliveredTime) throws ServerArchipelException;

	boolean existsPackingNoteLineContentForPNL(long pnLineDate, long product, long nativeid, long qcUserId)
			throws ServerArchipelException;

	int getAssembledQtyForPNL(long packingNoteLineId) throws ServerArchipelException;

	void updateCustomerPNline(PackingNoteLine pl) throws ServerArchipelException;

	void updateDeliveredQtyOnLinkedPNline(long packingNoteLineId) throws ServerArchipelException;

	boolean sameBundleQtyOnAllLinkedNotes(PackingNoteLine pl) throws ServerArchipelException;

	List<PackingNoteLine> getLinesForLinenReduction(long routeControlId, long packingNoteId, List<Long> finishingMethodIds) throws ServerArchipelException;

	/**
	 * Works on one PackingNoteLine object, while updateBulkPNLForLinenSmoothener takes only a long
	 * id.
	 */
	void updatePNLForLinenSmoothener(PackingNoteLine item) throws ServerArchipelException;

	void updateBulkPNLForLinenSmoothener(long currentBulkPackingNoteId) throws ServerArchipelException;

	/**
	 * The only method here declaring java.sql.SQLException and not ServerArchipelException, so
	 * callers must catch or propagate SQLException at this call.
	 */
	void sendIncidentalInventory(long packingNoteId, long pricingSchemeId, long finishingMethodId, int total_income_suppliers,
			long processingStatusId, boolean isEditable) throws SQLException;

	/**
	 * Both this and the next method take a whole PackingNote object rather than an id.
	 */
	void deleteLinesOnBulkPackingNote(PackingNote bulkPackingNote) throws ServerArchipelException;

	void updateDeliveredWithOrderedAllPackingNoteLines(PackingNote packingNote) throws ServerArchipelException;

	void updateOrderedQuantitiesOnPNL(int availableQty, long i) throws ServerArchipelException;

	PackingNoteLine getNoChargeGDDeliveryForPool(long routeControlId) throws ServerArchipelException;

	ArrayList<PackingNoteLine> getLinesForExchangeCartPacking(long routeControlId) throws ServerArchipelException;

	/**
	 * Takes an ExchangeCartCycle object and a long and returns a long.
	 */
	long updatePackingNoteLineForExchangeCartCycle(ExchangeCartCycle exchangeCartCycle, long packingNoteID) throws ServerArchipelException;

	long getLinkedCustomerPackingNoteLineForPoolItem(long routeControl, long dialogYear, long product,
			long toTime) throws ServerArchipelException;

	/**
	 * Has the same shape (long, int, int) as updatePackingNoteLineQuantitiesForBPA; both trailing
	 * ints are plain int, so the compiler cannot catch them being swapped.
	 */
	void updatePackingNoteLineForScannedUniqueBundle(long packingNoteId, int deliveredQty,
			int orderedQty) throws ServerArchipelException;
	
	/**
	 * Four long ids are followed by two int quantities.
	 */
	void updateQtyOnCustomerPackingNoteLine(long customerId, long routeId, long fromSize,long toTimeId, int scannedQty, int deliveredQty) throws ServerArchipelException;

	/**
	 * Two java.sql.Date parameters sit between long parameters, so their positions must match the
	 * declaration exactly.
	 */
	int getTotalDelivered(long departureDate, long customerId, long deliveredQty, long ppltpId, Date packingNoteLineId,
			Date date, long ppDateOrigin) throws ServerArchipelException;

	/**
	 * Takes a String as its third argument and returns a typed List<PAPackingNoteLineDTO>.
	 */
	List<PAPackingNoteLineDTO> getPackingNoteLinesForPASA(long pnlinePackingnote, long pnlineRoutecontrol, String qcUserId)
			throws ServerArchipelException;

	boolean isPNLForCog(long pnlinePackingnote) throws ServerArchipelException;

	boolean existOutstandingLines(long packingNoteId) throws ServerArchipelException;

	/**
	 * Has the same parameter list and List<Integer> return type as
	 * changePNLFinishingMethodNotProcessed, so the method name is all that distinguishes a call.
	 */
	List<Integer> changePNLFinishingMethod(long customerId, long routeControlId, long groupId,
			long oldFinishingMethodId, long pricingSchemeProduct)
			throws ServerArchipelException;

	/**
	 * Shares its parameters (long, ArrayList<Integer>) with updateInvoiceHeaderForDeliveredLines.
	 */
	void removeInvoiceHeaderForDeliveredLines(long outsourcedFileHeader, ArrayList<Integer> delScheme)
			throws ServerArchipelException;

	void updateInvoiceHeaderForDeliveredLines(long outsourcedFileHeader, ArrayList<Integer> delScheme)
			throws ServerArchipelException;

	PackingNoteLine getDetailsForInventoryAdjustment(long elId) throws ServerArchipelException;
	
	PackingNoteLine getPackingNoteLineForCustomerLogoMatScan(long plcpId) throws ServerArchipelException;

	PackingNoteLine getPackingNoteLineForBPAStop(long customerId) throws ServerArchipelException;

	List<Long> getPackingNoteFromSalesOrder(List<DTOGarmentSalesHistory> prodList, InvoiceHeader invoiceH) throws ServerArchipelException;

	double getPackingNoteTotalWeight(long packingNoteId) throws ServerArchipelException;

	List<Integer> changePNLFinishingMethodNotProcessed(long customerId, long routeControlId, long groupId,
			long oldFinishingMethodId, long pricingSchemeProduct) throws ServerArchipelException;
	
	List<PackingNoteLine> loadALLForMultireadShipment(long plTypeAndFrProductId) throws ServerArchipelException;
	
	long getPackingNoteLineForNumber(long dialogYear, long formSize, long fromItem, long i) throws ServerArchipelException;
	
	/**
	 * Takes four longs and a java.sql.Date, while getDeliveredQuantityForPDSExport takes five
	 * longs and a java.sql.Date; both return int.
	 */
	int getDeliveredAmountForPDSExport(long customerId, long finishingMethodId, long i, long nativeid, Date itemLogin) throws ServerArchipelException;

	int getDeliveredQuantityForPDSExport(long packingNoteId, long ui, long finishingMethodId, long product, long formSize,
			Date fromDate) throws ServerArchipelException;

	void updatePackingNoteLineQuantitiesForBPA(long packingNoteId, int scannedQty, int orderedQty) throws ServerArchipelException;

	PackingNoteLine getPackingNoteLineForBPA(long applicantKey, long formCustomerId, long applicantName,
			long caSrcUserId) throws ServerArchipelException;	

	int getSumOfToBeDeliveredAmountForPackingNoteID(long packingNoteId) throws ServerArchipelException;

	PackingNoteLine loadMinimalInfoForPNLDelivInv(long packingNoteId, Date deliveredDate) throws ServerArchipelException;
	
	/**
	 * Void, and its only argument is a DTOWorkOrderSalesNotesTable, so any result can only reach
	 * the caller through that object or persistent state.
	 */
	void fillPackedQuantitiesForSalesOrder(DTOWorkOrderSalesNotesTable stockState) throws ServerArchipelException;

	/**
	 * Returns a raw List, so its element type is unchecked at compile time.
	 */
	List checkScansPackingNoteLineUniqueItemsForDeliveryNote(long delNoteId) throws ServerArchipelException;

	void updateCustomerLogoMatPNLRecord(long packingNoteId) throws ServerArchipelException;

	/**
	 * Takes a ProductListPerCustomer object and two java.sql.Date values and returns an int.
	 */
	int getPlpcDeliveredAmountBetween2Dates(ProductListPerCustomer product, Date fromDate, Date toDate) throws ServerArchipelException;

	StockQuantityForType4DTO getStockQuantityForType4(long productID, long sizeDefinitionID, long routeControlID,
			long stockRoomID) throws ServerArchipelException;

	List<DTOPackingNoteLine> getPNLForInwatec(long packingNoteId, String languageCode)
			throws ServerArchipelException;

	List<PackingNoteLine> getPackingNoteLines(long packingNoteId) throws ServerArchipelException;

	/**
	 * Takes a List<PackingNoteLine> and returns nothing, handling many lines in one call where
	 * updateCustomerPNline takes one.
	 */
	void updateDeliveredQuantities(List<PackingNoteLine> deliveredLines) throws ServerArchipelException;

    /**
     * Returns a List of PackingNoteProductResponse, a type from the rest entities package, from
     * three long ids and a java.sql.Date.
     */
    List<PackingNoteProductResponse> getProductsForAddToPackingNote(long packingNoteID, long distributionPointID, Date deliveryDate, long customerID
    ) throws ServerArchipelException;

    PackingNoteLine getPackingNoteLineForCustomerOneTimeProduct(long packingNoteId) throws ServerArchipelException;
}
