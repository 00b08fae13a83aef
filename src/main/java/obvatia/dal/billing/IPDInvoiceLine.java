/*
 * Declares the data-access contract for invoice lines and the records around them. It covers
 * lookups, sums, amount updates, cost center and tax records, loss processing and the line sets
 * for several exports, keyed mostly by invoice header, invoice line, contract, customer, wearer or
 * product ids. Every method declared here throws the checked ServerArchipelException, so each
 * caller must catch or rethrow it. Many methods take or return a raw ArrayList or List, so the
 * compiler does not check element types and callers must cast what they read. As an interface it
 * holds no state and fixes no call order; both belong to implementations.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.CostCenterInvoiceLine;
import obvatia.bl.billing.CostCenterReport;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.billing.InvoiceLineActivity;
import obvatia.bl.billing.InvoiceLineExcessAmount;
import obvatia.bl.billing.InvoiceLineExtraInfo;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.InvoiceLineVarious;
import obvatia.bl.billing.SpecialCharge;
import obvatia.bl.billing.TaxLinesInVertexDTO;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GenericSpecialChargePrice;
import obvatia.bl.customer.Language;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.billing.DTOSpecialChargeCodeForInvoiceLine;
import obvatia.dto.billing.DTOWearerInventoryForInvoiceLine;
import obvatia.dto.ws.taxhu.DTOInvoiceLineRequest;
import obvatia.dto.ws.taxhu.DTOInvoiceVATSummary;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import com.freedompay.types.Item;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inherits the generic delegate members typed to InvoiceLine. Members here written without public
 * abstract behave the same, since interface methods are implicitly public and abstract.
 */
public interface IPDInvoiceLine extends IPersistenceDelegate<InvoiceLine> {

    /**
     * Takes an invoice header id plus a from and a to line number and returns an int; both bounds
     * must be supplied, as no overload leaves them out.
     */
    public abstract int getMaxLineNumber(long _invoiceHeaderId, int _fromLineNumber, int _toLineNumber)
            throws ServerArchipelException;

    public abstract InvoiceLineType getInvoiceLineTypeForInvoiceLine(long _invoiceLineId)
            throws ServerArchipelException;

    /**
     * Returns a double for the lines matched by a SelectionCriteria; getSumOfAmountsOrAdjustments
     * and getSumOfTaxAmounts also have SelectionCriteria forms.
     */
    public abstract double getSumOfInvoiceLineAmounts(SelectionCriteria _selectionCriteria)
            throws ServerArchipelException;

    /**
     * Returns nothing, so a caller learns of failure only through ServerArchipelException and gets
     * no count of affected rows.
     */
    public abstract void updateAmount(long _invoiceLineId, double _amount)
            throws ServerArchipelException;

    /**
     * First of three overloads with this name: the next adds an int quantity, and the documented
     * one below also adds a contract price, a contract id and a weekly-charge flag.
     */
    public abstract void updateAmountForSpecialChargeInvoiceLine(InvoiceLineVarious _sci, SpecialCharge _sc)
            throws ServerArchipelException;

    public abstract void updateAmountForSpecialChargeInvoiceLine(InvoiceLineVarious _sci, SpecialCharge _sc, int _quantity)
            throws ServerArchipelException;

    /**
     * @param _sci SCI of the invice line
     * @param _sc special charge
     * @param _quantity quantity
     * @param _contractSCPrice customer specific special charge price
     * @param _contractId contract id
     * @param isSCWeeklyOnTopRent in contract, SCs charged on weekly basis
     * @throws ServerArchipelException
     */
    public abstract void updateAmountForSpecialChargeInvoiceLine(InvoiceLineVarious _sci, SpecialCharge _sc, int _quantity, GenericSpecialChargePrice _contractSCPrice, long _contractId, boolean isSCWeeklyOnTopRent)
            throws ServerArchipelException;

    /**
     * Looks up by a special charge code string together with an invoice header id and yields one
     * InvoiceLineVarious rather than a list.
     */
    public abstract InvoiceLineVarious getSpecialChargeInvoiceLine(String _specialChargeCode, long _invoiceHeaderId)
            throws ServerArchipelException;

    /**
     * Returns a typed List<InvoiceLineProduct> for one header, unlike the raw ArrayList results
     * found elsewhere in this interface.
     */
    public abstract List<InvoiceLineProduct> getSoilCountInvLines(long _invoiceHeaderId)
            throws ServerArchipelException;

    /**
     * Overloaded with the SelectionCriteria form below; this one is keyed by a single invoice
     * header id, and both return a double.
     */
    public abstract double getSumOfAmountsOrAdjustments(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract double getSumOfAmountsOrAdjustments(SelectionCriteria _selectionCriteria)
            throws ServerArchipelException;

    /**
     * Returns only a boolean, computed from a double total, an InvoiceLine and a boolean flag.
     */
    public abstract boolean shouldAddMinInvAmountLine(double _totalAmount, InvoiceLine _sufficiantInvoiceLine, boolean _adjustFor)
            throws ServerArchipelException;

    /**
     * This method and the next take the same kind of header id and both return a double; the
     * parameter is spelled _invoiceHeaderid in both.
     */
    public abstract double getSumOfInvoiceLinePlusAdjustments(long _invoiceHeaderid)
            throws ServerArchipelException;

    public abstract double getSumOfInvoiceLineMinusAdjustments(long _invoiceHeaderid)
            throws ServerArchipelException;

    /**
     * Seven getCollection overloads exist, taking one, two, three, four, five, seven or eight
     * boolean flags after the SelectionCriteria; none takes six. All flags are positional
     * booleans, so swapping two of them still compiles.
     */
    public abstract ArrayList getCollection(SelectionCriteria _selectionCriteria, boolean _details)
            throws ServerArchipelException;

    public abstract ArrayList getCollection(SelectionCriteria _selectionCriteria, boolean _details, boolean _extraInfo, boolean _products)
            throws ServerArchipelException;

    public abstract ArrayList getCollection(SelectionCriteria _selectionCriteria, boolean _details, boolean _extraInfo, boolean _products, boolean _costReports)
            throws ServerArchipelException;

    public abstract ArrayList getCollection(SelectionCriteria _selectionCriteria, boolean _details, boolean _extraInfo, boolean _products, boolean _costReports, boolean _loadCustomer)
            throws ServerArchipelException;

    public abstract ArrayList getCollection(SelectionCriteria _selectionCriteria, boolean _details, boolean _extraInfo, boolean _products, boolean _costReports, boolean _loadCustomer, boolean _loadCurrency, boolean _loadLanguage)
            throws ServerArchipelException;

    /**
     * Takes the cost center lines as a raw List, so nothing checks their element type at compile
     * time.
     */
    public abstract void createCostCenterInvoiceLines(long _invoiceLineId, List _costCenterInvoiceLines)
            throws ServerArchipelException;

    public abstract void createCostCenterReport(long _invoiceHeaderId, List _costReports)
            throws ServerArchipelException;

    /**
     * Unlike the two creators above, this one requires an ArrayList, so a List of another kind
     * must first be copied into one.
     */
    public abstract void createInvoiceLineAddition(long _invoiceHeaderId, ArrayList _invoiceLineAdditions)
            throws ServerArchipelException;

    /**
     * This method and the next two return a raw ArrayList; getCostCenterInvoiceLines below is the
     * typed variant for a line id.
     */
    public abstract ArrayList getCostCenterReports(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract ArrayList getInvoiceLinesAddition(long invoiceLineID)
            throws ServerArchipelException;

    public abstract ArrayList getCostCenterReportLines(long invoiceLineID)
            throws ServerArchipelException;

    /**
     * Two overloads: this one takes only the header id, and the next also narrows by a cost center
     * id.
     */
    public abstract void deleteCostCenterInfo(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract void deleteCostCenterInfo(long _invoiceHeaderId, long _costCenterId)
            throws ServerArchipelException;

    public abstract CostCenter getCostCenter(long _costCenterId)
            throws ServerArchipelException;

    /**
     * Returns a long rather than void. After the line id it takes three doubles in this order:
     * summed tax amounts, a tax rate and the insufficient line amount.
     */
    public abstract long updateAmountForTaxInvoiceLine(long _insufficientAmountInvoiceLineId, double _sumOfTaxAmounts, double _taxRate, double _inSufficientInvoiceLineAmount)
            throws ServerArchipelException;

    /**
     * Date here and throughout this interface is java.sql.Date, per the import, so a caller
     * holding a java.util.Date must convert it first.
     */
    public abstract ArrayList processPossibleLossInvoiceLine(long _invoiceLineId, Date _lossDate, int _normLife, int _id_LossReason, boolean _isAddition)
            throws ServerArchipelException;

    /**
     * Takes fourteen parameters, starting with five consecutive long ids (_invoiceLineId,
     * _contractId, _processingBUId, _ownerId, _salesBUId). Any reordering among these compiles, so
     * argument order must be checked by hand. Returns a List<Long>.
     */
    public abstract List<Long> processLossInvoiceLine(long _invoiceLineId, long _contractId, long _processingBUId, long _ownerId, long _salesBUId, Date _billingDate, double _retailPrice, long _costCenterId,
                                                      int _normLife, String _description, int _lossType, boolean _isTaxExempt, long _actualLossInvoiceHeaderId, boolean _isFixedPrice)
            throws ServerArchipelException;

    /**
     * Returns nothing, so whatever it works out can reach the caller only through the passed
     * InvoiceLine, Customer or Currency objects, or through storage.
     */
    public abstract void fillCustomerTurnoverGroupForInvoiceLine(InvoiceLine _invoiceLine, Customer _customer, Currency _currency, boolean _isTurnoverFromHO, boolean _isAuthorizedToUseContractTurnoverGroup)
            throws ServerArchipelException;

    public abstract List<String> getInvoiceLineCodeAndDescription(int _invoiceLineType, long _invoiceLineSubType, long _processingBUId, long _wearerId, long _productId)
            throws ServerArchipelException;

    /**
     * Two overloads: this one takes a date range and a loss flag and returns an int, while the
     * next takes an int count of billing periods and returns a HashMap<Integer, Integer>.
     */
    public abstract int getBilledAmountRentGenerated(long _contractId, long _wearerId, long _customerId, long _productId, Date _actualFromDate, Date _toDate, boolean _concatenateLoss)
            throws ServerArchipelException;

    /**
     * The map values are boxed Integer, so unboxing the result of get for an absent key into an
     * int throws NullPointerException.
     */
    public abstract HashMap<Integer, Integer> getBilledAmountRentGenerated(long _contractId, long _wearerId, long _customerId, long _productId, int _billingPeriods)
            throws ServerArchipelException;

    /**
     * Batch form that takes a List<Long> of header ids and returns one DTO list covering all of
     * them.
     */
    public abstract List<DTOSpecialChargeCodeForInvoiceLine> getSpecialChargeCodesForInvoiceHeaderList(List<Long> _invoiceHeadersIds)
            throws ServerArchipelException;

    public abstract ArrayList<CostCenterInvoiceLine> getCostCenterInvoiceLines(long invoiceLineID)
            throws ServerArchipelException;

    public abstract long getCostCenterIdFromCostCenterInvoiceLines(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract ArrayList getCollection(SelectionCriteria _selectionCriteria, boolean _details, boolean _extraInfo)
            throws ServerArchipelException;

    /**
     * This method and the next two take the whole InvoiceHeader rather than its id; the third also
     * takes a tax group id.
     */
    public abstract ArrayList getLinesForEDIFaktSeeburger(InvoiceHeader _invoiceHeader)
            throws ServerArchipelException;

    public abstract InvoiceLineProduct getResidualLineForEDIFaktSeeburger(InvoiceHeader _invoiceHeader)
            throws ServerArchipelException;

    public abstract ArrayList getResValueLinesForEDIFaktSeeburger(InvoiceHeader _invoiceHeader, long _taxGroupId)
            throws ServerArchipelException;

    /**
     * Returns a double for a tax group over a java.sql.Date from-and-to period.
     */
    public abstract double getTaxPercForEDIFaktSeeburger(long _taxGroupId, Date _periodFrom, Date _periodTo)
            throws ServerArchipelException;

    public abstract ArrayList getLinesForEDIFaktRipplinger(InvoiceHeader _invoiceHeader)
            throws ServerArchipelException;

    /**
     * Returns boxed Double values; reading a null element into a double would throw
     * NullPointerException.
     */
    public abstract ArrayList<Double> getAmountForTax(long _taxGroupId, int _taxType, String _taxArea)
            throws ServerArchipelException;

    /**
     * The US and EU variants differ in key. This one takes a tax group id, tax type, state id and
     * tax id; the EU one below takes a tax group id and a tax area string.
     */
    public abstract double getAmountForStatesForTaxUS(long _taxGroupId, int _taxType, long _taxStateId, long _taxId)
            throws ServerArchipelException;

    public abstract double getAmountForStatesForTaxEU(long _taxGroupId, String _taxArea)
            throws ServerArchipelException;

    /**
     * Returns a double for a soil ticket line id, whereas getDeliveredQtyForSoilTicketLine further
     * down returns an int and takes a parameter named _invoiceHeaderId.
     */
    public abstract double getDeliveryQtyForSoilTicketLine(long _soilTicketLineId)
            throws ServerArchipelException;

    /**
     * Keyed only by a special charge code string, with no header, contract or customer id to
     * narrow it.
     */
    public abstract boolean hasUnSettledInvoiceLine(String _specialChargeCode)
            throws ServerArchipelException;

    public abstract double getOverAmountForInvAmtDependentSpecialCharge(long _invoiceHeaderId, String _specialChargeCode)
            throws ServerArchipelException;

    /**
     * This method and the next return a single record for a header id and cost center id pair
     * rather than a list.
     */
    public abstract CostCenterInvoiceLine getCostCenterInvoiceLine(long _invoiceHeaderId, long _costCenterId)
            throws ServerArchipelException;

    public abstract CostCenterReport getCostCenterReportLine(long _invoiceHeaderId, long _costCenterId)
            throws ServerArchipelException;

    /**
     * Two overloads: this one adds a tax type and an int insufficient quantity to the header id,
     * cost center code and tax group of the shorter form.
     */
    public abstract ArrayList getSumAmountAndQtyForTaxAndCostCenter(long _invoiceHeaderId, String _costCenterCode, long _taxGroupId, int _taxType, int _insufficientQty)
            throws ServerArchipelException;

    public abstract ArrayList getSumAmountAndQtyForTaxAndCostCenter(long _invoiceHeaderId, String _costCenterCode, long _taxGroupId)
            throws ServerArchipelException;

    public abstract ArrayList getLinesToRecordLostCustomer(long customerID)
            throws ServerArchipelException;

    /**
     * The normal and both consolidated export line queries take the customer's Language; the
     * additions query between them takes only the header id.
     */
    public abstract ArrayList getLinesRotaformExport_NormalInvoice(long _invoiceHeaderId, Language _customerLanguage)
            throws ServerArchipelException;

    public abstract ArrayList getLinesRotaformExport_Additions(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract ArrayList getLinesRotaformExport_ConsInvoice(long _invoiceHeaderId, Language _customerLanguage)
            throws ServerArchipelException;

    public abstract ArrayList getLinesRotaformExport_ConsInvoiceLayout3(long _invoiceHeaderId, Language _customerLanguage)
            throws ServerArchipelException;

    public abstract ArrayList getAllLinesForConsolidatedVolvoExport(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract ArrayList getAllLinesForVolvoExport(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract ArrayList getAllTaxLinesForVolvoExport(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract long getInvoiceLineForLossCharge(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract ArrayList getInvoiceLinesCorrection(InvoiceHeader _invoiceHeader)
            throws ServerArchipelException;

    /**
     * The two overloads differ only by the _isGroup2InterfaceActive flag before the last argument.
     * Since the remaining parameter lists match, leaving that argument out silently selects the
     * other overload.
     */
    public abstract ArrayList getAllInvoiceLinesForStralforsExport(long _invoiceHeaderId, long _contractId, boolean _isNonPublicSector, int _customerAccountNumber, Language _customerLanguage, boolean _isGroup2InterfaceActive, boolean _isGroup2InterfaceActiveAndCustomer8OrMoreAccounts)
            throws ServerArchipelException;

    public abstract ArrayList getAllInvoiceLinesForStralforsExport(long _invoiceHeaderId, long _contractId, boolean _isNonPublicSector, int _customerAccountNumber, Language _customerLanguage, boolean _isGroup2InterfaceActiveAndCustomer8OrMoreAccounts)
            throws ServerArchipelException;

    public abstract ArrayList getAllInvoiceLinesForStralforsExportCostReport(long _invoiceHeaderId, long _contractId, Language _customerLanguage)
            throws ServerArchipelException;

    public abstract ArrayList getCummulatedInvoiceLineInfo(long _invoiceHeaderId, Date _adjustDate)
            throws ServerArchipelException;

    /**
     * Returns a typed List<InvoiceLine> from a SelectionCriteria, without the flag parameters of
     * the getCollection overloads.
     */
    List<InvoiceLine> getCollectionSimple(SelectionCriteria _criteria)
            throws ServerArchipelException;

    /**
     * Two overloads returning a long; the second adds an insufficient amount after the tax amount,
     * and both doubles are positional.
     */
    public abstract long updateAmountForStatesTaxInvoiceLine(InvoiceLineVarious _taxInvoiceLine, double _taxAmount)
            throws ServerArchipelException;

    public abstract long updateAmountForStatesTaxInvoiceLine(InvoiceLineVarious _taxInvoiceLine, double _taxAmount, double _insufficientAmount)
            throws ServerArchipelException;

    /**
     * Takes the InvoiceLine object itself rather than its id, and the details as a raw ArrayList.
     */
    public abstract void createInvoiceLineDetail(InvoiceLine invoiceLine, ArrayList invoiceLineDetails)
            throws ServerArchipelException;

    public abstract double getTotalInvoiceAmount(long _invoiceHeaderId)
            throws ServerArchipelException;

    /**
     * Takes two java.sql.Date values followed by four long ids, in the order wearer, wearer
     * inventory, product, processing BU.
     */
    boolean isPlpcAlreadyInvoicedForImageCareInSameWeek(Date _billingDate, Date _abonamentStartDate, long _wearerId, long _wearerInventoryId, long _productId, long _processingBUId)
            throws ServerArchipelException;

    public abstract CostCenter getFirstCostCenterInvLineForInvHeader(InvoiceHeader invoiceHeader)
            throws ServerArchipelException;

    public abstract void updateCostCenterInvLines(long _invoiceHeaderId, long _costCenterId)
            throws ServerArchipelException;

    public abstract String getInvoiceLineSubTypeDescription(long _invoiceLineId)
            throws ServerArchipelException;

    /**
     * Both arguments are long ids, original first and credit second; swapping them still compiles.
     */
    public abstract void updateCreditInvoiceLine(long _originalInvoiceLineId, long _creditInvoiceLineId)
            throws ServerArchipelException;

    public abstract InvoiceLineProduct getInvoiceLineProductForAdjustInSettlement(long _invoiceLineId)
            throws ServerArchipelException;

    /**
     * Credit-related lookups are spread across this interface: isInvoiceLineCredited,
     * getInvoiceDateForCreditedLine, getOriginalInvoiceLineForCreditedLine and
     * removeCreditInvoiceLineIDFromOriginalLines.
     */
    public abstract boolean isInvoiceLineCredited(long _invoiceLineId)
            throws ServerArchipelException;

    public abstract void createCostReportExtraInfo(long invoiceHeaderId, ArrayList costReportExtraInfos) throws ServerArchipelException;

    public abstract ArrayList getCostReportExtraInfoLines(long _costReportId) throws ServerArchipelException;

    /**
     * In the excess amount group, this method and the next return a raw ArrayList from a
     * SelectionCriteria. The update takes a raw List plus a customer line id, and the dummy lookup
     * is keyed by header id.
     */
    public abstract ArrayList getCollectionInvoiceLineExcessAmount(SelectionCriteria _selectionCriteria)
            throws ServerArchipelException;

    ArrayList getCollectionForClientRestExcessAmounts(SelectionCriteria _selectionCriteria)
            throws ServerArchipelException;

    void updateInvoiceLineExcessAmount(List excessForUpdate, long customerInvoiceLineID)
            throws ServerArchipelException;

    InvoiceLineExcessAmount getInvoiceLineExcessAmountDummy(long invoiceHeaderId)
            throws ServerArchipelException;

    /**
     * Client rents arrive as a raw ArrayList, while the activity creator below takes a typed
     * List<InvoiceLineActivity>.
     */
    public abstract void createInvoiceLineClientRents(long _invoiceLineId, ArrayList clientRents)
            throws ServerArchipelException;

    public abstract void createInvoiceLineActivitiesPerProcBU(long _invoiceLineId, List<InvoiceLineActivity> activitiesPerProcBUs)
            throws ServerArchipelException;

    public abstract int getDeliveredQtyForSoilTicketLine(long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract void removeAllInvoiceLineAdjustments(long _invoiceLineId)
            throws ServerArchipelException;

    public abstract InvoiceLineProduct getInvoiceLineProductTypeAutoReplacement(long _wearerId, long _processingBUId, long _customerId, long _productId, int _normLife)
            throws ServerArchipelException;

    /**
     * Keyed by customer, product, size definition and finishing method ids plus an int quantity
     * and a java.sql.Date range. The same four-id key recurs in getLastInvoicedBillingDateForPLPC,
     * the wash quantity map and countQuantitiesPerDeliveredDay.
     */
    public abstract int getBilledAmountReplacementGenerated(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, int _quantity, Date _fromDate, Date _toDate, boolean _concatenateLoss)
            throws ServerArchipelException;

    public abstract Date getLastInvoicedBillingDateForPLPC(long customerID, long productID, long sizeDefinitionID, long finishingMethodID)
            throws ServerArchipelException;

    public abstract boolean existsInvoiceLineForContractPOCustomer(long _contractPurchaseOrderId, long _customerId)
            throws ServerArchipelException;

    public abstract double getSumInvoiceLineAmountWithoutPO(long invoiceHeaderId)
            throws ServerArchipelException;

    public abstract boolean existsInvoiceLineWithoutContractPO(long invoiceHeaderId, long _customerId)
            throws ServerArchipelException;

    /**
     * Takes a List<Long> of lost line ids and returns a Map<Long, Long> keyed by boxed Long.
     */
    public abstract Map<Long, Long> getInvoiceLineIDsWithSpecialChargeLinePercForLoss(List<Long> invoicedLostLineIDs)
            throws ServerArchipelException;

    public abstract long getWearerInventoryIdForInvoiceLine(long invoiceLineId)
            throws ServerArchipelException;

    /**
     * Header-level currencies are passed as a raw ArrayList and the various-line form below takes
     * a raw List; its id parameter is named invoicionVariousId.
     */
    public abstract void createInvoiceLineCurrency(long invoiceHeaderId, ArrayList currencies)
            throws ServerArchipelException;

    public abstract void createInvoiceLineVariousCurrency(long invoicionVariousId, List currencies)
            throws ServerArchipelException;

    /**
     * These three export line queries return typed DTO lists. The regular and credited forms also
     * take a header id for lost items, and the credited one takes a credited header id just before
     * it.
     */
    List<DTOInvoiceLineRequest> getAllLinesForConsolidatedHUTaxExport(long _invoiceHeaderId, long _consolidatedFromInvoiceHeaderId)
            throws ServerArchipelException;

    List<DTOInvoiceLineRequest> getAllLinesForRegularInvoicesHUTaxExport(long _invoiceHeaderId, long _invoiceHeaderIdForLostItems)
            throws ServerArchipelException;

    List<DTOInvoiceLineRequest> getAllLinesForCreditedInvoicesHUTaxExport(long _invoiceHeaderId, long _creditedInvoiceHeaderId, long _invoiceHeaderIdForLostItems)
            throws ServerArchipelException;

    /**
     * Among the contract PO methods, the amount and description lookups pair a header id with a PO
     * id, and changeContractPO takes the old PO id before the new one.
     */
    public abstract double getInvoiceAmountForPO(long invoiceHeaderId, long contractPOId)
            throws ServerArchipelException;

    public abstract void changeContractPO(long invoiceHeaderId, long oldPOId, long newPOId)
            throws ServerArchipelException;

    public abstract String getInvoiceLinesAndDescriptionConnectedToCPO(long invoiceHeaderId, long contractPOId)
            throws ServerArchipelException;

    public abstract double getAmountOfInvoiceLinesWithNoAttachedPO(long _invoiceHeaderId)
            throws ServerArchipelException;

    public List<DTOInvoiceVATSummary> getAllTaxLinesforHUTaxExport(long _invoiceHeaderId)
            throws ServerArchipelException;

    public boolean existsReplacementInvoicedForCustomer(long _customerId)
            throws ServerArchipelException;

    /**
     * Returns an int sum; the int _quantity is an input alongside the ids and the billing date.
     */
    public int sumOfDeliveredQtysForGarmentWash(long _contractId, long _wearerId, long _customerId, long _productId, Date _billingDate, int _quantity)
            throws ServerArchipelException;

    /**
     * Returns counts keyed by String; its last parameter, checkCOG, is an int rather than a
     * boolean.
     */
    public abstract Map<String, Integer> getSumOfDeliveredQtysForWashProductGroupedByProductSizeWearerEmployment(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, Date _billingDate, int checkCOG)
            throws ServerArchipelException;

    public abstract void removeCreditInvoiceLineIDFromOriginalLines(long invoiceHeaderId)
            throws ServerArchipelException;

    public abstract void createInvoiceLineClients(long secondInvoiceLineId, ArrayList _invoiceLineClients)
            throws ServerArchipelException;

    /**
     * Keys are java.sql.Date, whose equals compares the full millisecond value, so a key carrying
     * a different time of day will not match.
     */
    public abstract Map<Date, Integer> countQuantitiesPerDeliveredDay(long customerID, long productID, long sizeDefinitionID, long finishingMethodID, Date invoiceDate, Date lastBilledDate, long wearerInventoryID)
            throws ServerArchipelException;

    public abstract boolean checkInvoiceLinkedToPo(long invoiceHeaderId)
            throws ServerArchipelException;

    boolean isWeeklySpecialChargeAlreadyBilled(long _contractId, String _specialChargeCode, Date _fromDate, Date _toDate)
            throws ServerArchipelException;

    InvoiceLine getInvoiceLine(long _invoicelineId)
            throws ServerArchipelException;

    /**
     * Takes an amount, an adjustment and an int tax schema id and returns a double; the two
     * doubles share a type, so their order is not checked by the compiler.
     */
    double getRoundedAmount(double _amount, double _adjustment, int taxSchemaID)
            throws ServerArchipelException;

    public abstract InvoiceLineVarious getInvoiceLineVariousForTeapps(long _invoiceHeaderId, String _invoiceLineCode)
            throws ServerArchipelException;

    public abstract List<InvoiceLine> getInvoiceLinesForTeapps(long _invoiceHeaderId)
            throws ServerArchipelException;

    /**
     * Returns nothing. _items is a List of the imported Item type, so any loaded items can reach
     * the caller only through that list or through storage. The call also takes a negative-invoice
     * flag and the connected line ids.
     */
    public void loadFreedompayInvoiceItems(long _invoiceHeaderId, List<Item> _items, boolean _invoiceIsNegative, List<Long> _connectedInvLineIDs)
            throws ServerArchipelException;

    public Date getInvoiceDateForCreditedLine(long _invoiceLineId)
            throws ServerArchipelException;

    public abstract List<TaxLinesInVertexDTO> getDataForTaxLinesInVertex(long invoiceHeaderId)
            throws ServerArchipelException;

    public abstract void deleteTaxLinesForInvoiceHeader(long invoiceHeaderId)
            throws ServerArchipelException;

    /**
     * Two overloads: one by SelectionCriteria, the other by header id with a List<Long> of invoice
     * line type ids.
     */
    public abstract double getSumOfTaxAmounts(SelectionCriteria _selectionCriteria)
            throws ServerArchipelException;

    public abstract double getSumOfTaxAmounts(long invoiceHeaderId, List<Long> invoiceLineTypeIds)
            throws ServerArchipelException;

    /**
     * Takes the whole InvoiceLine and returns nothing.
     */
    void storeTaxGroupAndType(InvoiceLine invLine)
            throws ServerArchipelException;

    List<InvoiceLineExtraInfo> getInvoiceLineExtraInfoListForInvoiceHeader(long invoiceId)
            throws ServerArchipelException;

    long getOriginalInvoiceLineForCreditedLine(long invoiceLineId)
            throws ServerArchipelException;

    void updateInvoiceLinesWithNewContractPO(long invoiceHeaderId, long newPOId)
            throws ServerArchipelException;

    /**
     * Batch form that takes a List<Long> of invoice line ids and returns a DTO list.
     */
    List<DTOWearerInventoryForInvoiceLine> getWearerInventoryIDForInvoiceLineTypeLoss(List<Long> invoiceLineIds)
            throws ServerArchipelException;

    List<InvoiceLine> getInvoiceLinesByRouteControlForRA(long routeId, long controlId)
            throws ServerArchipelException;

    /**
     * Takes four long ids, then two java.sql.Date values (last billing date before billing date),
     * then the header id.
     */
    int countNotYetBilledDelivQtyFromLastWeek(long contractId, long wearerId, long customerId, long productId, Date lastBillingDate, Date billingDate, long invoiceHeaderId)
            throws ServerArchipelException;

    long getTaxGroupIDForInvoiceLineProduct(long contractPOId, long productId)
            throws ServerArchipelException;

    /**
     * Largest getCollection overload, adding a cost center flag as the eighth boolean after the
     * seven of the seven-flag overload.
     */
    public abstract ArrayList getCollection(SelectionCriteria _selectionCriteria, boolean _details, boolean _extraInfo, boolean _products, boolean _costReports, boolean _loadCustomer, boolean _loadCurrency, boolean _loadLanguage, boolean _loadCostCenter)
            throws ServerArchipelException;

    /**
     * List form that takes created line ids for one header; the next method takes a single line id
     * together with the header.
     */
    void updateTurnoverGroupForInvoiceLines(long invoiceHeaderId, List<Long> createdInvoiceLineIDs)
            throws ServerArchipelException;

    void updateTurnoverGroupForOneInvoiceLine(long invoiceHeaderId, long lineId)
            throws ServerArchipelException;

    /**
     * Takes the original header id before the credit header id; both are long, so swapping them
     * still compiles.
     */
    void updatesForFullCreditOnRA(long originalInvoiceHeaderId, long creditInvoiceHeaderId)
            throws ServerArchipelException;
}
