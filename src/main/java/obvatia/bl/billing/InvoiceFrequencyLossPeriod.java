/*
 * Holds one loss-billing period of an invoice frequency: the year, the period number within it,
 * the end date and the cut-off date. Both constructors reset every field through
 * fillDefaultValues, so the numbers start at 0 and the frequency and both dates at null.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * A period of an invoice frequency over which losses are billed: its year and number, end date and
 * cut-off date.
 */
public class InvoiceFrequencyLossPeriod extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private InvoiceFrequency invoiceFrequency;

	private Date endDate;

	/**
	 * Stored apart from endDate; nothing here checks how the two dates relate or that year and
	 * period match them.
	 */
	private Date cutOffDate;

	private int year;

	private int period;

	public InvoiceFrequencyLossPeriod() {
		super();
		fillDefaultValues();
	}

	public InvoiceFrequencyLossPeriod(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceFrequency = null;
		endDate = null;
		cutOffDate = null;
		year = 0;
		period = 0;
	}

	public InvoiceFrequency getInvoiceFrequency() {
		return invoiceFrequency;
	}

	public void setInvoiceFrequency(InvoiceFrequency invoiceFrequency) {
		this.invoiceFrequency = invoiceFrequency;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getCutOffDate() {
		return cutOffDate;
	}

	public void setCutOffDate(Date cutOffDate) {
		this.cutOffDate = cutOffDate;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}
}
