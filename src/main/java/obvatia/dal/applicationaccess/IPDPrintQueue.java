/*
 * Persistence delegate for PrintQueue. It adds reads of jobs not yet processed per workstation and
 * marks a job processed by id. It selects lines to invoice for a plant, customer and date range
 * and marks lines invoiced against an InvoiceHeader. It also adds DTO reads driven by
 * SelectionCriteria, batch creation and a workstation lookup per queue id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.PrintQueue;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.DTOPrintQueue2;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDPrintQueue extends IPersistenceDelegate<PrintQueue>
{
	/**
	 * Returns a raw ArrayList; callers must cast the elements.
	 */
	public ArrayList getNotProcessedJobs(long workstationId) throws ServerArchipelException;
	public void setPrintQueueToProcessed(long id) throws ServerArchipelException;
	/**
	 * Takes a plant id and a workstation id together.
	 */
	public boolean existNotPrintedLabels(long plantId, long workstationId) throws ServerArchipelException;
	/**
	 * Bounded by from and to java.sql.Date values, which carry no time of day.
	 */
	public ArrayList getLinesToInvoice(BusinessUnit p_plant, Customer p_customer, Date p_fromDate, Date p_toDate) throws ServerArchipelException;
	/**
	 * p_printQueue is a raw List, so its element type is not checked by the compiler.
	 */
	public void setLinesToInvoiced(List p_printQueue, InvoiceHeader p_invoiceHeader) throws ServerArchipelException;
	public ArrayList<DTOPrintQueue2> getDTOCollection (SelectionCriteria p_selCrit) throws ServerArchipelException;
	/**
	 * Takes the whole List of PrintQueue in one call.
	 */
	public void createPrinQueueInBatch(List<PrintQueue> printQueues) throws ServerArchipelException;
	/**
	 * Returns the workstation id as a long for one print queue id.
	 */
	public long getWorkstation(long printQueueID) throws ServerArchipelException;
}
