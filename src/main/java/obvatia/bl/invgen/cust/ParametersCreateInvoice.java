/*
 * Gathers in one object what an invoice-creation step reads: settings and flags from the
 * per-customer invoice parameters, plus the collections a customer invoice generator has already
 * processed. setDefaultParameters fills most fields in one pass, reading the generator's processed
 * collections once and then pulling each list from them. The getters and setters then read or
 * replace single fields. Every setter stores the exact reference it is given, so each stored list
 * is the same object its source handed out. Because the bean is prototype-scoped, Spring creates a
 * new instance on each lookup instead of sharing one across callers.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.CustomerDownPaymentInvLine;
import obvatia.bl.customer.OveruseHistory;
import obvatia.bl.customer.containerbilling.ContainerCharge;
import obvatia.bl.customer.containerbilling.ContainerRentDetails;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.DTOGarmentSalesHistory;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.line.serviceevent.SECRentalQtyAdjustmentForInvoiceDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

@Service
@Scope(value="prototype")
public class ParametersCreateInvoice implements MethodObject{
	/**
	 * Holds 0 until setDefaultParameters or setInvoiceType runs; as a primitive it cannot show
	 * that it was never set.
	 */
	private int invoiceType;
	private CostCenter defaultCostCenter;
	
	/**
	 * setDefaultParameters does not fill this field, so it stays null until setCostCenter is
	 * called.
	 */
	private ArrayList<CostCenter> costCenter;
	private ArrayList<PackingNote> deliveryNote;
	/**
	 * From here on most lists are raw, so the compiler checks no element type and readers must
	 * cast each element to whatever the producing collection put in.
	 */
	private ArrayList ccSoilTickets;
	private ArrayList ccCleanTickets;
	private ArrayList salesHistoryLines;
	private ArrayList repairLines;
	private ArrayList outOfCircLines;
	private ArrayList restockingLines;
	private ArrayList issueLines;
	private ArrayList miscLines;
	private ArrayList sqLeaseItemsLines;
	private ArrayList sqStockChargeLines;
	private ArrayList printLabelLines;
	private ArrayList helperDates;
	/**
	 * Stays 0 until set; it is copied from the invoice parameters, not counted from the delivery
	 * notes held here.
	 */
	private int noOfDeliveries;
	private boolean direct;
	private ArrayList transferDeliveryNotes;
	/**
	 * A set rather than a list, so each date appears at most once, as decided by the elements'
	 * equals and hashCode.
	 */
	private HashSet deliveryDates;
	private ArrayList salesAndCreditNotesInvoiced;
	private boolean createSpecialChargeLines;
	private boolean createMinInvAmountLines;
	private boolean createTaxInvoiceLines;
	private ArrayList processedLossWINVLines;
	private ArrayList processedWINVCredits;
	private ArrayList financeCharges;
	private ArrayList cdNotes;
	private ArrayList processedCDNLines;
	private ArrayList printResidentialLabelLines;
	/**
	 * Like visitDates and deliveryDatesNoCorrTickets, setDefaultParameters never fills this field,
	 * so it is null until its own setter runs.
	 */
	private ArrayList deliveryNotesCopy;
	private ArrayList visitDates;
	private ArrayList processedWINVLinesR;
	private ArrayList processedDecreaseWINV;
	private ArrayList clientDelNoteSpCharges;
	private ArrayList emblemHistories;
	private boolean alwaysAttachTaxes;
	/**
	 * A raw map, so both key and value types are unchecked and callers must cast what they read.
	 */
	private HashMap deliveryDatesNoCorrTickets;
	private ArrayList onSiteInventoryForUpdate;
	/**
	 * A wrapper rather than a primitive, so it can be null before setDefaultParameters runs;
	 * unboxing it in a boolean test would then throw NullPointerException.
	 */
	private Boolean isEndOfYearInvoicing;
	private boolean createTransactions;
	private boolean generateRevenueInvoices;
	private ArrayList uiLOSSPOOL;
	private ArrayList uiLOSSCREDIT;
	/**
	 * Unlike most lists here, it is typed, so element types are checked when it is set.
	 */
	private ArrayList<DTOGarmentSalesHistory> gshForSalesOrderLinesInvoiced;
	private ArrayList<DTOGarmentSalesHistory> gshForSalesOrderLineEmblemsInvoiced;
	private ArrayList deliveryNotesWihoutLines;
	private ArrayList<CustomerDownPaymentInvLine> allCdnpInvLines;
	private ArrayList<OveruseHistory> overuseHistories;
	private boolean excludeSPforSplitByReference;
	/**
	 * Declared as List rather than ArrayList, so any List implementation the processed collections
	 * return is accepted.
	 */
	private List<ContainerRentDetails> containerRentDetailsList;
	private List<ContainerCharge> containerChargeList;
	private List<SECRentalQtyAdjustmentForInvoiceDTO> secRQAForInvoiceList;
	
	/**
	 * Overwrites every field it touches, so values given to those setters before this call are
	 * lost; to override a default, call the setter afterwards. Fields it does not touch keep their
	 * values. Both arguments, and the generator's invoice entities, must be non-null or a
	 * NullPointerException is thrown.
	 */
	public void setDefaultParameters(
			AbstractCustomerInvoiceGenerator customerInvoiceGenerator,
			InvoiceParametersForCustomerDTO invparam) {
		// Reads the processed collections once and reuses them for every list below; if
		// getInvoiceEntities or getProcessedInvoiceEntities returns null, the first dereference
		// throws.
		ProcessedCustomerCollections processEntity = customerInvoiceGenerator.getInvoiceEntities().getProcessedInvoiceEntities();
		
		// Scalar settings and flags come from invparam; lists and records come from processEntity.
		setInvoiceType(invparam.getInvoiceType());
		setDefaultCostCenter(invparam.getDefaultCostCenter());
		// Stores the list processEntity returns without copying it, so later changes made through
		// either side show in both.
		setDeliveryNote(processEntity.getProcessedDeliveryNotes());
		setCcSoilTickets(processEntity.getProcessedSoilTickets());
		setCcCleanTickets(processEntity.getProcessedCleanTickets());
		setSalesHistoryLines(processEntity.getSalesHistoryLines());
		setRepairLines(processEntity.getRepairLines());
		setOutOfCircLines(processEntity.getOutOfCircLines());
		setRestockingLines(processEntity.getRestockingLines());
		// The issue lines are taken from the issue histories collection, so the two names differ
		// but refer to the same list.
		setIssueLines(processEntity.getIssueHistories());
		setMiscLines(processEntity.getMiscLines());
		setSqLeaseItemsLines(processEntity.getSqLeaseItemsLines());
		setSqStockChargeLines(processEntity.getSqStockChargeLines());
		setPrintLabelLines(processEntity.getPrintLabelLines());
		setHelperDates(invparam.getHelperDates());
		setNoOfDeliveries(invparam.getNoOfDeliveries());
		setDirect(invparam.isDirect());
		setTransferDeliveryNotes(processEntity.getTransferDeliveryNotes());
		setDeliveryDates(invparam.getDeliveryDates());
		setSalesAndCreditNotesInvoiced(processEntity.getSalesAndCreditNotesInvoiced());
		setCreateSpecialChargeLines(invparam.isCreateSpecialChargeLines());
		setCreateMinInvAmountLines(invparam.isCreateMinInvAmountLines());		
		setCreateTaxInvoiceLines(invparam.isCreateTaxInvoiceLines());
		// Loss wearer inventory records are stored under the processedLossWINVLines name.
		setProcessedLossWINVLines(processEntity.getProcessedLossWearerInventories());
		setProcessedWINVCredits(processEntity.getProcessedWICredits());
		setCreateTransactions(invparam.isCreateTransactions());
		setFinanceCharges(processEntity.getFinanceCharges());
		// Only the processed CDN list is stored here as cdNotes; the CDN lines and CDN special
		// charges follow as separate lists.
		setCdNotes(processEntity.getProcessedCDN());
		setProcessedCDNLines(processEntity.getProcessedCDNLines());
		// The residential label list from processEntity is stored as printResidentialLabelLines.
		setPrintResidentialLabelLines(processEntity.getProcessedLabelResidential());
		setProcessedWINVLinesR(processEntity.getProcessedLossWearerInventoriesR());
		// The decrease list for loss wearer inventories is stored as processedDecreaseWINV.
		setProcessedDecreaseWINV(processEntity.getProcessedLossDecreaseWearerInventories());
		setClientDelNoteSpCharges(processEntity.getProcessedCDNSPCharges());
		setEmblemHistories(processEntity.getEmblemHistories());
		// The on-site inventory adjustment list is stored as onSiteInventoryForUpdate.
		setOnSiteInventoryForUpdate(processEntity.getOnSiteInventoryAdjustment());
		// The pool-loss list and the loss-credit list go into two separate fields.
		setUiLOSSPOOL(processEntity.getUiLossForPool());
		setUiLOSSCREDIT(processEntity.getUiLossCredit());
		setGshForSalesOrderLinesInvoiced(processEntity.getGshForSalesOrderLinesInvoiced());
		setGshForSalesOrderLineEmblemsInvoiced(processEntity.getGshForSalesOrderLineEmblemsInvoiced());
		setDeliveryNotesWihoutLines(processEntity.getDeliveryNotesWihoutLines());
		// The source getter is named getAllCdpInvLines, while the field is allCdnpInvLines.
		setAllCdnpInvLines(processEntity.getAllCdpInvLines());
		setAlwaysAttachTaxes(invparam.isAlwaysAttachTaxes());
		setGenerateRevenueInvoices(invparam.isGenerateRevenueInvoices());
		// Assigned to a Boolean field; a primitive boolean from invparam is autoboxed, so the
		// field is non-null after this line.
		setIsEndOfYearInvoicing(invparam.isEndOfYearInvoicing());
		// invoiceType is written a second time from the same getter, so the field ends up with
		// whatever that getter returns on this later call.
		setInvoiceType(invparam.getInvoiceType());
		// The processed overuse history list is stored as overuseHistories.
		setOveruseHistories(processEntity.getProcessedOveruseHistory());
		setExcludeSPforSplitByReference(invparam.isExcludeSPforSplitByReference());
		// Assigns the fields directly instead of through their setters; since those setters only
		// assign, the result is the same.
		this.containerRentDetailsList = processEntity.getContainerRentDetailsList();
		this.containerChargeList = processEntity.getContainerChargeList();
		// This list is the last one filled; any field added later must be copied here too or it
		// stays unset after this method.
		setSecRQAForInvoiceList(processEntity.getSECRentalQuantityAdjustmentList());
	}

	/**
	 * Reports the flag copied from invparam in setDefaultParameters, or the value last given to
	 * the setter.
	 */
	public boolean isExcludeSPforSplitByReference() {
		return excludeSPforSplitByReference;
	}

	public void setExcludeSPforSplitByReference(
			boolean excludeSPforSplitByReference) {
		this.excludeSPforSplitByReference = excludeSPforSplitByReference;
	}
	
	public CostCenter getDefaultCostCenter() {
		return defaultCostCenter;
	}

	public void setDefaultCostCenter(CostCenter defaultCostCenter) {
		this.defaultCostCenter = defaultCostCenter;
	}

	public int getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(int invoiceType) {
		this.invoiceType = invoiceType;
	}

	/**
	 * Returns null unless setCostCenter has been called, because setDefaultParameters never fills
	 * this field.
	 */
	public ArrayList<CostCenter> getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(ArrayList<CostCenter> costCenter) {
		this.costCenter = costCenter;
	}

	/**
	 * Typed as PackingNote, so the delivery notes from processEntity come back without a cast.
	 */
	public ArrayList<PackingNote> getDeliveryNote() {
		return deliveryNote;
	}

	public void setDeliveryNote(ArrayList<PackingNote> deliveryNote) {
		this.deliveryNote = deliveryNote;
	}

	/**
	 * Raw list: callers cast each soil ticket element themselves.
	 */
	public ArrayList getCcSoilTickets() {
		return ccSoilTickets;
	}

	public void setCcSoilTickets(ArrayList ccSoilTickets) {
		this.ccSoilTickets = ccSoilTickets;
	}

	public ArrayList getCcCleanTickets() {
		return ccCleanTickets;
	}

	public void setCcCleanTickets(ArrayList ccCleanTickets) {
		this.ccCleanTickets = ccCleanTickets;
	}

	public ArrayList getSalesHistoryLines() {
		return salesHistoryLines;
	}

	public void setSalesHistoryLines(ArrayList salesHistoryLines) {
		this.salesHistoryLines = salesHistoryLines;
	}

	public ArrayList getRepairLines() {
		return repairLines;
	}

	public void setRepairLines(ArrayList repairLines) {
		this.repairLines = repairLines;
	}

	public ArrayList getOutOfCircLines() {
		return outOfCircLines;
	}

	public void setOutOfCircLines(ArrayList outOfCircLines) {
		this.outOfCircLines = outOfCircLines;
	}

	public ArrayList getRestockingLines() {
		return restockingLines;
	}

	public void setRestockingLines(ArrayList restockingLines) {
		this.restockingLines = restockingLines;
	}

	public ArrayList getIssueLines() {
		return issueLines;
	}

	public void setIssueLines(ArrayList issueLines) {
		this.issueLines = issueLines;
	}

	public ArrayList getMiscLines() {
		return miscLines;
	}

	public void setMiscLines(ArrayList miscLines) {
		this.miscLines = miscLines;
	}

	public ArrayList getSqLeaseItemsLines() {
		return sqLeaseItemsLines;
	}

	public void setSqLeaseItemsLines(ArrayList sqLeaseItemsLines) {
		this.sqLeaseItemsLines = sqLeaseItemsLines;
	}

	public ArrayList getSqStockChargeLines() {
		return sqStockChargeLines;
	}

	public void setSqStockChargeLines(ArrayList sqStockChargeLines) {
		this.sqStockChargeLines = sqStockChargeLines;
	}

	public ArrayList getPrintLabelLines() {
		return printLabelLines;
	}

	public void setPrintLabelLines(ArrayList printLabelLines) {
		this.printLabelLines = printLabelLines;
	}

	/**
	 * Returns the list taken from invparam by reference, so changes made through it act on that
	 * same list.
	 */
	public ArrayList getHelperDates() {
		return helperDates;
	}

	public void setHelperDates(ArrayList helperDates) {
		this.helperDates = helperDates;
	}

	/**
	 * Returns 0 when neither setDefaultParameters nor this setter has run.
	 */
	public int getNoOfDeliveries() {
		return noOfDeliveries;
	}

	public void setNoOfDeliveries(int noOfDeliveries) {
		this.noOfDeliveries = noOfDeliveries;
	}

	public boolean isDirect() {
		return direct;
	}

	public void setDirect(boolean direct) {
		this.direct = direct;
	}

	public ArrayList getTransferDeliveryNotes() {
		return transferDeliveryNotes;
	}

	public void setTransferDeliveryNotes(ArrayList transferDeliveryNotes) {
		this.transferDeliveryNotes = transferDeliveryNotes;
	}

	/**
	 * Returns the stored set itself, so adding or removing dates here changes it for every holder
	 * of that reference.
	 */
	public HashSet getDeliveryDates() {
		return deliveryDates;
	}

	public void setDeliveryDates(HashSet deliveryDates) {
		this.deliveryDates = deliveryDates;
	}

	public ArrayList getSalesAndCreditNotesInvoiced() {
		return salesAndCreditNotesInvoiced;
	}

	public void setSalesAndCreditNotesInvoiced(ArrayList salesAndCreditNotesInvoiced) {
		this.salesAndCreditNotesInvoiced = salesAndCreditNotesInvoiced;
	}

	public boolean isCreateSpecialChargeLines() {
		return createSpecialChargeLines;
	}

	public void setCreateSpecialChargeLines(boolean createSpecialChargeLines) {
		this.createSpecialChargeLines = createSpecialChargeLines;
	}

	public boolean isCreateMinInvAmountLines() {
		return createMinInvAmountLines;
	}

	public void setCreateMinInvAmountLines(boolean createMinInvAmountLines) {
		this.createMinInvAmountLines = createMinInvAmountLines;
	}

	public boolean isCreateTaxInvoiceLines() {
		return createTaxInvoiceLines;
	}

	public void setCreateTaxInvoiceLines(boolean createTaxInvoiceLines) {
		this.createTaxInvoiceLines = createTaxInvoiceLines;
	}

	/**
	 * The setter's parameter is named processedWINVLines, but it fills processedLossWINVLines.
	 */
	public ArrayList getProcessedLossWINVLines() {
		return processedLossWINVLines;
	}

	public void setProcessedLossWINVLines(ArrayList processedWINVLines) {
		this.processedLossWINVLines = processedWINVLines;
	}

	public ArrayList getProcessedWINVCredits() {
		return processedWINVCredits;
	}

	public void setProcessedWINVCredits(ArrayList processedWINVCredits) {
		this.processedWINVCredits = processedWINVCredits;
	}

	public ArrayList getFinanceCharges() {
		return financeCharges;
	}

	public void setFinanceCharges(ArrayList financeCharges) {
		this.financeCharges = financeCharges;
	}

	public ArrayList getCdNotes() {
		return cdNotes;
	}

	public void setCdNotes(ArrayList cdNotes) {
		this.cdNotes = cdNotes;
	}

	public ArrayList getProcessedCDNLines() {
		return processedCDNLines;
	}

	public void setProcessedCDNLines(ArrayList processedCDNLines) {
		this.processedCDNLines = processedCDNLines;
	}

	public ArrayList getPrintResidentialLabelLines() {
		return printResidentialLabelLines;
	}

	public void setPrintResidentialLabelLines(ArrayList printResidentialLabelLines) {
		this.printResidentialLabelLines = printResidentialLabelLines;
	}

	/**
	 * Returns null unless setDeliveryNotesCopy has been called; the name alone does not make this
	 * a copy of deliveryNote.
	 */
	public ArrayList getDeliveryNotesCopy() {
		return deliveryNotesCopy;
	}

	public void setDeliveryNotesCopy(ArrayList deliveryNotesCopy) {
		this.deliveryNotesCopy = deliveryNotesCopy;
	}

	/**
	 * Returns null unless setVisitDates has been called.
	 */
	public ArrayList getVisitDates() {
		return visitDates;
	}

	public void setVisitDates(ArrayList visitDates) {
		this.visitDates = visitDates;
	}

	public ArrayList getProcessedWINVLinesR() {
		return processedWINVLinesR;
	}

	public void setProcessedWINVLinesR(ArrayList processedWINVLinesR) {
		this.processedWINVLinesR = processedWINVLinesR;
	}

	public ArrayList getProcessedDecreaseWINV() {
		return processedDecreaseWINV;
	}

	public void setProcessedDecreaseWINV(ArrayList processedDecreaseWINV) {
		this.processedDecreaseWINV = processedDecreaseWINV;
	}

	public ArrayList getClientDelNoteSpCharges() {
		return clientDelNoteSpCharges;
	}

	public void setClientDelNoteSpCharges(ArrayList clientDelNoteSpCharges) {
		this.clientDelNoteSpCharges = clientDelNoteSpCharges;
	}

	public ArrayList getEmblemHistories() {
		return emblemHistories;
	}

	public void setEmblemHistories(ArrayList emblemHistories) {
		this.emblemHistories = emblemHistories;
	}

	public boolean isAlwaysAttachTaxes() {
		return alwaysAttachTaxes;
	}

	public void setAlwaysAttachTaxes(boolean alwaysAttachTaxes) {
		this.alwaysAttachTaxes = alwaysAttachTaxes;
	}

	/**
	 * Returns null unless setDeliveryDatesNoCorrTickets has been called, because
	 * setDefaultParameters never fills this map.
	 */
	public HashMap getDeliveryDatesNoCorrTickets() {
		return deliveryDatesNoCorrTickets;
	}

	public void setDeliveryDatesNoCorrTickets(HashMap deliveryDatesNoCorrTickets) {
		this.deliveryDatesNoCorrTickets = deliveryDatesNoCorrTickets;
	}

	public ArrayList getOnSiteInventoryForUpdate() {
		return onSiteInventoryForUpdate;
	}

	public void setOnSiteInventoryForUpdate(ArrayList onSiteInventoryForUpdate) {
		this.onSiteInventoryForUpdate = onSiteInventoryForUpdate;
	}
	
	/**
	 * May return null, so callers should compare with Boolean.TRUE or check for null before
	 * unboxing.
	 */
	public Boolean getIsEndOfYearInvoicing() {
		return isEndOfYearInvoicing;
	}

	public void setIsEndOfYearInvoicing(Boolean isEndOfYearInvoicing) {
		this.isEndOfYearInvoicing = isEndOfYearInvoicing;
	}

	public boolean isCreateTransactions() {
		return createTransactions;
	}

	public void setCreateTransactions(boolean createTransactions) {
		this.createTransactions = createTransactions;
	}

	public boolean isGenerateRevenueInvoices() {
		return generateRevenueInvoices;
	}

	public void setGenerateRevenueInvoices(boolean generateRevenueInvoices) {
		this.generateRevenueInvoices = generateRevenueInvoices;
	}

	public ArrayList getUiLOSSPOOL() {
		return uiLOSSPOOL;
	}

	public void setUiLOSSPOOL(ArrayList uiLOSSPOOL) {
		this.uiLOSSPOOL = uiLOSSPOOL;
	}

	public ArrayList getUiLOSSCREDIT() {
		return uiLOSSCREDIT;
	}

	public void setUiLOSSCREDIT(ArrayList uiLOSSCREDIT) {
		this.uiLOSSCREDIT = uiLOSSCREDIT;
	}

	public ArrayList<DTOGarmentSalesHistory> getGshForSalesOrderLinesInvoiced() {
		return gshForSalesOrderLinesInvoiced;
	}

	public void setGshForSalesOrderLinesInvoiced(
			ArrayList<DTOGarmentSalesHistory> gshForSalesOrderLinesInvoiced) {
		this.gshForSalesOrderLinesInvoiced = gshForSalesOrderLinesInvoiced;
	}

	/**
	 * The field is typed but this getter returns a raw ArrayList, so callers lose the
	 * DTOGarmentSalesHistory element type.
	 */
	public ArrayList getGshForSalesOrderLineEmblemsInvoiced() {
		return gshForSalesOrderLineEmblemsInvoiced;
	}

	/**
	 * Takes a raw ArrayList and stores it in the typed field through an unchecked conversion, so
	 * element types are only checked when elements are read as DTOGarmentSalesHistory.
	 */
	public void setGshForSalesOrderLineEmblemsInvoiced(
			ArrayList gshForSalesOrderLineEmblemsInvoiced) {
		this.gshForSalesOrderLineEmblemsInvoiced = gshForSalesOrderLineEmblemsInvoiced;
	}

	public ArrayList getDeliveryNotesWihoutLines() {
		return deliveryNotesWihoutLines;
	}

	public void setDeliveryNotesWihoutLines(ArrayList deliveryNotesWihoutLines) {
		this.deliveryNotesWihoutLines = deliveryNotesWihoutLines;
	}

	/**
	 * Typed as CustomerDownPaymentInvLine; filled in setDefaultParameters from getAllCdpInvLines.
	 */
	public ArrayList<CustomerDownPaymentInvLine> getAllCdnpInvLines() {
		return allCdnpInvLines;
	}

	public void setAllCdnpInvLines(
			ArrayList<CustomerDownPaymentInvLine> allCdnpInvLines) {
		this.allCdnpInvLines = allCdnpInvLines;
	}

	/**
	 * Returns the processed overuse history list stored by setDefaultParameters, or the list last
	 * given to the setter.
	 */
	public ArrayList<OveruseHistory> getOveruseHistories() {
		return overuseHistories;
	}

	public void setOveruseHistories(ArrayList<OveruseHistory> overuseHistories) {
		this.overuseHistories = overuseHistories;
	}
	
	/**
	 * Returns the list setDefaultParameters assigned directly from processEntity, or the one given
	 * to the setter later.
	 */
	public List<ContainerRentDetails> getContainerRentDetailsList() {
		return containerRentDetailsList;
	}

	public void setContainerRentDetailsList(
			List<ContainerRentDetails> containerRentDetailsList) {
		this.containerRentDetailsList = containerRentDetailsList;
	}

	/**
	 * Filled the same way as the rent details list: by direct assignment in setDefaultParameters
	 * or later through the setter.
	 */
	public List<ContainerCharge> getContainerChargeList() {
		return containerChargeList;
	}

	public void setContainerChargeList(List<ContainerCharge> containerChargeList) {
		this.containerChargeList = containerChargeList;
	}

	/**
	 * Holds the rental quantity adjustment list taken from
	 * processEntity.getSECRentalQuantityAdjustmentList in setDefaultParameters.
	 */
	public List<SECRentalQtyAdjustmentForInvoiceDTO> getSecRQAForInvoiceList() {
		return secRQAForInvoiceList;
	}

	/**
	 * Replaces the stored reference without copying, so the caller's list becomes the one held
	 * here.
	 */
	public void setSecRQAForInvoiceList(
			List<SECRentalQtyAdjustmentForInvoiceDTO> secRQAForInvoiceList) {
		this.secRQAForInvoiceList = secRQAForInvoiceList;
	}

	
}
