/*
 * Holds one list per kind of record the line generators process for a customer, each kept in a
 * private field and handed out through a getter. Every getter returns the held list itself, not a
 * copy, so callers fill it by adding to what they get back. Only seven lists have setters
 * (delivery notes, soil and clean tickets, miscellaneous lines, transfer delivery notes, finance
 * charges, client delivery notes), and these swap the whole list. A list with no setter can never
 * be replaced, and its getter never returns null.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.billing.NotChargedInvoiceLine;
import obvatia.bl.customer.CustomerDownPaymentInvLine;
import obvatia.bl.customer.OveruseHistory;
import obvatia.bl.customer.containerbilling.ContainerCharge;
import obvatia.bl.customer.containerbilling.ContainerRentDetails;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.garment.DTOGarmentSalesHistory;
import obvatia.bl.invgen.line.serviceevent.SECRentalQtyAdjustmentForInvoiceDTO;
import obvatia.bl.pwb.ClientDeliveryNote;

import java.util.ArrayList;
import java.util.List;

/**
 * The records the line generators invoiced for one customer (delivery notes, tickets, histories,
 * charges, client delivery notes and so on); once the invoice is saved they are marked as invoiced.
 * Every collection starts empty.
 */
@SuppressWarnings("rawtypes")
public class ProcessedCustomerCollections {
	/**
	 * Typed to PackingNote, so adding anything else fails to compile. Its setter can swap the list
	 * for another one or for null.
	 */
	private ArrayList<PackingNote> processedDeliveryNotes = new ArrayList<>();
	/**
	 * Raw lists like this one accept elements of any type, so the compiler does not check them. A
	 * reader has to cast each element to the type it expects and fails at run time on a wrong one.
	 */
	private ArrayList processedSoilTickets = new ArrayList<>();
	private ArrayList processedCleanTickets = new ArrayList<>();
	private ArrayList salesHistoryLines = new ArrayList<>();
	private ArrayList repairLines = new ArrayList<>();
	private ArrayList outOfCircLines = new ArrayList<>();
	private ArrayList restockingLines = new ArrayList<>();
	private ArrayList issueHistories = new ArrayList<>();
	private ArrayList miscLines = new ArrayList<>();
	private ArrayList sqLeaseItemsLines = new ArrayList<>();
	private ArrayList sqStockChargeLines = new ArrayList<>();
	private ArrayList printLabelLines = new ArrayList<>();
	private ArrayList transferDeliveryNotes = new ArrayList<>();
	private ArrayList salesAndCreditNotesInvoiced = new ArrayList<>();
	private ArrayList processedLossWearerInventories = new ArrayList<>();
	private ArrayList processedWICredits = new ArrayList<>();
	private ArrayList financeCharges = new ArrayList<>();
	/**
	 * Client delivery notes are typed and have a setter. Their lines and charges sit in the
	 * separate raw lists processedCDNLines and processedCDNSPCharges.
	 */
	private ArrayList<ClientDeliveryNote> processedCDN = new ArrayList<>();
	private ArrayList processedCDNLines = new ArrayList<>();
	private ArrayList processedLabelResidential = new ArrayList<>();
	private ArrayList processedLossWearerInventoriesR = new ArrayList<>();
	private ArrayList processedLossDecreaseWearerInventories = new ArrayList<>();
	private ArrayList processedCDNSPCharges = new ArrayList<>();
	private ArrayList emblemHistories = new ArrayList<>();
	private ArrayList onSiteInventoryAdjustment = new ArrayList<>();
	private ArrayList uiLossForPool = new ArrayList<>();
	private ArrayList uiLossCredit = new ArrayList<>();
	/**
	 * Sales order lines and their emblems are tracked as DTOGarmentSalesHistory in two separate
	 * typed lists, so each kind stays apart from the other.
	 */
	private ArrayList<DTOGarmentSalesHistory> gshForSalesOrderLinesInvoiced = new ArrayList<>();
	private ArrayList<DTOGarmentSalesHistory> gshForSalesOrderLineEmblemsInvoiced = new ArrayList<>();
	private ArrayList deliveryNotesWihoutLines = new ArrayList<>();
	private ArrayList<CustomerDownPaymentInvLine> allCdpInvLines = new ArrayList<>();
	private ArrayList<OveruseHistory> processedOveruseHistory = new ArrayList<>();
	/**
	 * The container and SEC rental adjustment lists are declared as List rather than ArrayList,
	 * and none of the three has a setter.
	 */
	private List<ContainerRentDetails> containerRentDetailsList = new ArrayList<>();
	private List<ContainerCharge> containerChargeList = new ArrayList<>();
	private List<SECRentalQtyAdjustmentForInvoiceDTO> sECRentalQuantityAdjustmentList = new ArrayList<>();
	/**
	 * Holds Long values without duplicate checks, so the same value can be added more than once.
	 */
	private ArrayList<Long> batches = new ArrayList<>();
	/**
	 * Has no setter, so it stays the list made here for the holder's whole life. A loop over the
	 * getter's result needs no null check.
	 */
	private List<NotChargedInvoiceLine> notChargedInvoiceLineCollection = new ArrayList<>();

	/**
	 * Returns the held list itself, so an element the caller adds here is seen by every later
	 * reader of this holder.
	 */
	public ArrayList<PackingNote> getProcessedDeliveryNotes() {
		return processedDeliveryNotes;
	}

	/**
	 * Swaps the reference; a list got earlier from the getter is no longer the one held here.
	 * Passing null makes the getter return null afterwards.
	 */
	public void setProcessedDeliveryNotes(ArrayList<PackingNote> processedDeliveryNotes) {
		this.processedDeliveryNotes = processedDeliveryNotes;
	}

	public ArrayList getProcessedSoilTickets() {
		return processedSoilTickets;
	}

	public void setProcessedSoilTickets(ArrayList processedSoilTickets) {
		this.processedSoilTickets = processedSoilTickets;
	}

	public ArrayList getProcessedCleanTickets() {
		return processedCleanTickets;
	}

	public void setProcessedCleanTickets(ArrayList processedCleanTickets) {
		this.processedCleanTickets = processedCleanTickets;
	}

	/**
	 * From this getter down to getBatches, most lists have no setter, so they can change only
	 * through what their getters return.
	 */
	public ArrayList getSalesHistoryLines() {
		return salesHistoryLines;
	}

	public ArrayList getRepairLines() {
		return repairLines;
	}

	public ArrayList getOutOfCircLines() {
		return outOfCircLines;
	}

	public ArrayList getRestockingLines() {
		return restockingLines;
	}

	public ArrayList getIssueHistories() {
		return issueHistories;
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

	public ArrayList getSqStockChargeLines() {
		return sqStockChargeLines;
	}

	public ArrayList getPrintLabelLines() {
		return printLabelLines;
	}

	public ArrayList getTransferDeliveryNotes() {
		return transferDeliveryNotes;
	}

	public void setTransferDeliveryNotes(ArrayList transferDeliveryNotes) {
		this.transferDeliveryNotes = transferDeliveryNotes;
	}

	public ArrayList getSalesAndCreditNotesInvoiced() {
		return salesAndCreditNotesInvoiced;
	}

	public ArrayList getProcessedLossWearerInventories() {
		return processedLossWearerInventories;
	}

	public ArrayList getProcessedWICredits() {
		return processedWICredits;
	}

	public ArrayList getFinanceCharges() {
		return financeCharges;
	}

	public void setFinanceCharges(ArrayList financeCharges) {
		this.financeCharges = financeCharges;
	}

	public ArrayList<ClientDeliveryNote> getProcessedCDN() {
		return processedCDN;
	}

	public void setProcessedCDN(ArrayList<ClientDeliveryNote> processedCDN) {
		this.processedCDN = processedCDN;
	}

	public ArrayList getProcessedCDNLines() {
		return processedCDNLines;
	}

	public ArrayList getProcessedLabelResidential() {
		return processedLabelResidential;
	}

	public ArrayList getProcessedLossWearerInventoriesR() {
		return processedLossWearerInventoriesR;
	}

	public ArrayList getProcessedLossDecreaseWearerInventories() {
		return processedLossDecreaseWearerInventories;
	}

	public ArrayList getProcessedCDNSPCharges() {
		return processedCDNSPCharges;
	}

	public ArrayList getEmblemHistories() {
		return emblemHistories;
	}

	public ArrayList getOnSiteInventoryAdjustment() {
		return onSiteInventoryAdjustment;
	}

	public ArrayList getUiLossForPool() {
		return uiLossForPool;
	}

	public ArrayList getUiLossCredit() {
		return uiLossCredit;
	}

	public ArrayList<DTOGarmentSalesHistory> getGshForSalesOrderLinesInvoiced() {
		return gshForSalesOrderLinesInvoiced;
	}

	public ArrayList<DTOGarmentSalesHistory> getGshForSalesOrderLineEmblemsInvoiced() {
		return gshForSalesOrderLineEmblemsInvoiced;
	}

	public ArrayList getDeliveryNotesWihoutLines() {
		return deliveryNotesWihoutLines;
	}

	public ArrayList<CustomerDownPaymentInvLine> getAllCdpInvLines() {
		return allCdpInvLines;
	}

	public ArrayList<OveruseHistory> getProcessedOveruseHistory() {
		return processedOveruseHistory;
	}

	public List<ContainerRentDetails> getContainerRentDetailsList() {
		return containerRentDetailsList;
	}

	public List<ContainerCharge> getContainerChargeList() {
		return containerChargeList;
	}

	public List<SECRentalQtyAdjustmentForInvoiceDTO> getSECRentalQuantityAdjustmentList() {
		return sECRentalQuantityAdjustmentList;
	}

	/**
	 * Like every getter without a setter, this one always returns the list created with the
	 * holder.
	 */
	public ArrayList<Long> getBatches() {
		return batches;
	}

	/**
	 * Returns the live list, typed to NotChargedInvoiceLine, so a caller can read and add elements
	 * without casting them.
	 */
	public List<NotChargedInvoiceLine> getNotChargedInvoiceLineCollection() {
		return notChargedInvoiceLineCollection;
	}
}
