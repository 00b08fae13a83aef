/*
 * A plain record of one weekly share. Both constructors call fillDefaultValues after the
 * superclass constructor, so a new share has no line and no business unit, year and week 0, and
 * zero quantity and amount until the setters fill them.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * The share of an invoice line processed by one business unit in one week: billed quantity and
 * amount.
 */
public class InvoiceLineActivity extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed as InvoiceLineProduct, so an activity can hang only under a product line, not under a
	 * plain InvoiceLine.
	 */
	private InvoiceLineProduct invoiceLine;

	private BusinessUnit processingBusinessUnit;

	/**
	 * Year and week are separate ints with no range check; 0 for both is the default before they
	 * are set.
	 */
	private int year;

	private int week;

	private double billedQty;

	private double amount;

	public InvoiceLineActivity() {
		super();
		fillDefaultValues();
	}

	public InvoiceLineActivity(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceLine = null;
		processingBusinessUnit = null;
		year = 0;
		week = 0;
		billedQty = 0;
		amount = 0;
	}

	public InvoiceLineProduct getInvoiceLine() {
		return invoiceLine;
	}

	public void setInvoiceLine(InvoiceLineProduct invoiceLine) {
		this.invoiceLine = invoiceLine;
	}

	public BusinessUnit getProcessingBusinessUnit() {
		return processingBusinessUnit;
	}

	public void setProcessingBusinessUnit(BusinessUnit processingBusinessUnit) {
		this.processingBusinessUnit = processingBusinessUnit;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public double getBilledQty() {
		return billedQty;
	}

	public void setBilledQty(double billedQty) {
		this.billedQty = billedQty;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
