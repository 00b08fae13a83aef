package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.sql.Timestamp;

/**
 * A run of an invoice job: the day it runs, the cut-off and invoice dates of the invoices it
 * makes, its status (0 planned, 1 running, 2 done, 3 failed) and, after the run, when it ran and
 * how many invoices it made.
 */
public class InvoiceJobSchedule extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private InvoiceJob invoiceJob;

	private Date scheduleDate;

	/**
	 * The setters do not check these dates against the schedule date or against each other.
	 */
	private Date cutOffDate;

	private Date invoiceDate;

	/**
	 * Status codes 0 to 3 as in the class comment. The setter accepts any long and checks nothing.
	 */
	private long status;

	/**
	 * Stays null, and the count stays 0, until a run finishes, so a planned schedule shows
	 * neither.
	 */
	private Timestamp processedTimestamp;

	private int numberOfInvoices;

	public InvoiceJobSchedule() {
		super();
		fillDefaultValues();
	}

	public InvoiceJobSchedule(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceJob = null;
		scheduleDate = null;
		cutOffDate = null;
		invoiceDate = null;
		status = 0;
		processedTimestamp = null;
		numberOfInvoices = 0;
	}

	public InvoiceJob getInvoiceJob() {
		return invoiceJob;
	}

	public void setInvoiceJob(InvoiceJob invoiceJob) {
		this.invoiceJob = invoiceJob;
	}

	public Date getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(Date scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public Date getCutOffDate() {
		return cutOffDate;
	}

	public void setCutOffDate(Date cutOffDate) {
		this.cutOffDate = cutOffDate;
	}

	public Date getInvoiceDate() {
		return invoiceDate;
	}

	public void setInvoiceDate(Date invoiceDate) {
		this.invoiceDate = invoiceDate;
	}

	public long getStatus() {
		return status;
	}

	public void setStatus(long status) {
		this.status = status;
	}

	public Timestamp getProcessedTimestamp() {
		return processedTimestamp;
	}

	public void setProcessedTimestamp(Timestamp processedTimestamp) {
		this.processedTimestamp = processedTimestamp;
	}

	public int getNumberOfInvoices() {
		return numberOfInvoices;
	}

	public void setNumberOfInvoices(int numberOfInvoices) {
		this.numberOfInvoices = numberOfInvoices;
	}
}
