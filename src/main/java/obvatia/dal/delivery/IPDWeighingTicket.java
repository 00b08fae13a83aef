/*
 * Persistence contract for WeighingTicket records. It covers invoicing state: invoiced checks,
 * outstanding and not-invoiced lookups, and marking tickets invoiced against an InvoiceHeader. It
 * also serves the cancel, clean-up, reprint and maintain flows, creates a ticket and line in one
 * call, and exports tickets for PDF archiving through a report sender. Every method declared here
 * may throw ServerArchipelException.
 */
package obvatia.dal.delivery;

import obvatia.bl.applicationaccess.ProcessSaperionPDFArchiving;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.delivery.ExchangeCart;
import obvatia.bl.delivery.WeighingTicket;
import obvatia.bl.delivery.WeighingTicketLine;
import obvatia.bl.delivery.WeightInfo;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;
import obvatia.util.SendReportsFromServer;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDWeighingTicket extends IPersistenceDelegate<WeighingTicket>{
	
	/**
	 * Checks if the given ticket is invoiced
	 * @param weightingTicketID
	 * @return true if the invoiceNumber on Weighing Ticket is <> 0
	 */
	public boolean isTicketInvoiced(long weightingTicketID) throws ServerArchipelException;


	/**
	 * The includeOnlyCast flag narrows the check for one ticket and reuse item.
	 */
	public boolean isTicketAlreadyCorrected(long weighingTicketID, long reuseItemID, boolean includeOnlyCast) throws ServerArchipelException;


	/**
	 * Takes a raw closedDays list alongside the criteria, and its element type is not declared.
	 */
	public ArrayList getCollectionForTSSearchField(SelectionCriteria criteria, ArrayList closedDays)  throws ServerArchipelException;


	/**
	 * Five independent boolean flags plus a ticket date; they must be passed in the declared
	 * order.
	 */
	public List<WeighingTicket> getWeighingTicketsForCleanUp(boolean includeA, boolean includeB, boolean includeC, boolean includeD, boolean includeE, Date ticketDate)  throws ServerArchipelException;


	public List<WeighingTicket> getCollectionForCancel(SelectionCriteria criteria, boolean retrieveOnlyInvoiced) throws ServerArchipelException;


	public ArrayList getCollectionForReprint(SelectionCriteria criteria) throws ServerArchipelException;


	/**
	 * Takes a raw ticket list and the InvoiceHeader. setTransferWeighingTicketsToInvoiced takes
	 * the same arguments and pairs with isTransferTicket.
	 */
	public void setWeighingTicketsToInvoiced(List weighingTicketList, InvoiceHeader invoiceHeader)  throws ServerArchipelException;


	/**
	 * getNotInvoicedTickets has three overloads. This one takes a single weighing date and an
	 * isManualInvoice flag; the others take a start and end date, with or without a closedDays
	 * list.
	 */
	public ArrayList getNotInvoicedTickets(long customerID, long departmentID, boolean manualTicket, long reuseItemID, Date weightingDate, boolean isManualInvoice) throws ServerArchipelException;

	public ArrayList getNotInvoicedTickets(long customerID, long departmentID, boolean manualTicket, long reuseItemID, Date startDate, Date endDate, boolean onlyUndeliverable, ArrayList closedDays) throws ServerArchipelException;

	/**
	 * isCastBillable is an int, not a boolean, here and in existsNotInvoicedWeighingTicket.
	 */
	public ArrayList getOldNotInvoicedTickets(long customerID, long departmentID, boolean manualTicket, long reuseItemID, Date ticketDate, int isCastBillable) throws ServerArchipelException;
	public ArrayList getNotInvoicedTickets(long customerID, long departmentID, boolean manualTicket, long reuseItemID, Date startDate, Date endDate, boolean onlyUndeliverable) throws ServerArchipelException; 
	/** Retrieves the Weighing Tickets that are not invoiced.
	 * */
	public ArrayList getOutstandingTickets(long customerID, long startingNumber) throws ServerArchipelException;
	/** Retrieves the Weighing Tickets that are not invoiced (without dontInvoice checkBox).
	 * */
	public ArrayList getOutstandingNotInvoicedTickets(long customerID, long startingNumber) throws ServerArchipelException; 
	public void setTransferWeighingTicketsToInvoiced(List weighingTicketList, InvoiceHeader invoiceHeader)  throws ServerArchipelException;

	public boolean isTransferTicket(long weightingTicketID) throws ServerArchipelException;
	/**
	 * Takes and returns a WeighingTicketLine, so ticket and line existence are handled in one
	 * call.
	 */
	public WeighingTicketLine existOrCreateWeighingTicketAndLine(WeighingTicketLine ticketLine)  throws ServerArchipelException;


	public List<WeightInfo> getWeightsForExchangeCart(long exchangeCartId) throws ServerArchipelException;
	/**
	 * Takes a report sender, a gs1BarcodeId and a process object, and returns an
	 * ArrayList<WeighingTicket>.
	 */
	public ArrayList<WeighingTicket> exportToSaperionPDFArchiving(SendReportsFromServer reportSender, long gs1BarcodeId, ProcessSaperionPDFArchiving paramProcess) throws ServerArchipelException;

	/**
	 * Takes a primitive array of ticket IDs, unlike the List arguments of the invoicing methods.
	 */
	public void cancelWeighingTickets(long[] weighingTicketIds) throws ServerArchipelException;

	public String getDeliveryNoteNumber(long weighingTicketId) throws ServerArchipelException;
	
	public void loadDetailsForMaintain(WeighingTicket weighingTicket) throws ServerArchipelException;
	
	public boolean existsNotInvoicedWeighingTicket(long stopID, long customerID, Date stopDate, int isCastBillable) throws ServerArchipelException;
	
	/**
	 * Takes only an end date; the name states that the tickets retrieved are also blocked for
	 * update.
	 */
	public List<WeighingTicket> getCollectionForCleanUpAndBlockForUpdate(Date endDate) throws ServerArchipelException;
	/**
	 * Checks by ExchangeCart object, while getWeightsForExchangeCart takes its long ID.
	 */
	public boolean existsCleanReturnWeighingTicket(ExchangeCart exchangeCart) throws ServerArchipelException;
}
