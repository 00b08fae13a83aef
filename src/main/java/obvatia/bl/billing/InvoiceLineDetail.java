/*
 * A weekly slice holds its line, its year and week, the start and end dates of the slice, and its
 * quantity, price and amount. Both constructors run fillDefaultValues, so the line and the dates
 * start null and the numbers start at 0.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The part of an invoice line that falls in one week of the invoiced period: its quantity, price
 * and amount.
 */
public class InvoiceLineDetail extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Typed as the base InvoiceLine, so any kind of line, product or other, can own details.
	 */
	private InvoiceLine invoiceLine;

	private int year;

	private int week;

	/**
	 * The class does not check that startDate is not after endDate or that both dates fall in year
	 * and week; the setters store the caller's Date instances as passed.
	 */
	private Date startDate;

	private Date endDate;

	/**
	 * quantity, price and amount are stored independently; amount is not computed from the other
	 * two here.
	 */
	private double quantity;

	private double price;

	private double amount;

	public InvoiceLineDetail() {
		super();
		fillDefaultValues();
	}

	public InvoiceLineDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		invoiceLine = null;
		year = 0;
		week = 0;
		startDate = null;
		endDate = null;
		quantity = 0;
		price = 0;
		amount = 0;
	}

	public InvoiceLine getInvoiceLine() {
		return invoiceLine;
	}

	public void setInvoiceLine(InvoiceLine invoiceLine) {
		this.invoiceLine = invoiceLine;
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

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public double getQuantity() {
		return quantity;
	}

	public void setQuantity(double quantity) {
		this.quantity = quantity;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}
}
