/*
 * Holds one period's AR figures for a business unit as stored values and computes nothing:
 * endBalance is kept as given, not derived from startBalance and the period amounts. Both
 * constructors call fillDefaultValues after the superclass constructor, so a fresh record has a
 * null business unit, null dates and every amount at 0.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * The balance of the accounts receivable of a business unit at the close of a financial period:
 * the start and end balance with the invoiced, paid, discounted and miscellaneous amounts of the
 * period.
 */
public class ARBalance extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;
	private Date startDate;
	private Date endDate;
	/**
	 * The period amounts are plain doubles; miscPlusAmount and miscMinAmount are two separate
	 * fields rather than one signed amount.
	 */
	private double startBalance;
	private double endBalance;
	private double invoiceAmount;
	private double paymentsAmount;
	private double discountsAmount;
	private double miscPlusAmount;
	private double miscMinAmount;

	public ARBalance() {
		super();
		fillDefaultValues();
	}

	/**
	 * Builds the record for an existing ID; the values stay at their defaults until they are set
	 * or loaded.
	 */
	public ARBalance(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets the business unit, both dates and all eight amounts; this override does not touch the
	 * ID, so calling it on a loaded record clears its figures only.
	 */
	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		startDate = null;
		endDate = null;
		startBalance = 0;
		endBalance = 0;
		invoiceAmount = 0;
		paymentsAmount = 0;
		discountsAmount = 0;
		miscPlusAmount = 0;
		miscMinAmount = 0;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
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

	public double getStartBalance() {
		return startBalance;
	}

	public void setStartBalance(double startBalance) {
		this.startBalance = startBalance;
	}

	public double getEndBalance() {
		return endBalance;
	}

	public void setEndBalance(double endBalance) {
		this.endBalance = endBalance;
	}

	public double getInvoiceAmount() {
		return invoiceAmount;
	}

	public void setInvoiceAmount(double invoiceAmount) {
		this.invoiceAmount = invoiceAmount;
	}

	public double getPaymentsAmount() {
		return paymentsAmount;
	}

	public void setPaymentsAmount(double paymentsAmount) {
		this.paymentsAmount = paymentsAmount;
	}

	public double getDiscountsAmount() {
		return discountsAmount;
	}

	public void setDiscountsAmount(double discountsAmount) {
		this.discountsAmount = discountsAmount;
	}

	public double getMiscPlusAmount() {
		return miscPlusAmount;
	}

	public void setMiscPlusAmount(double miscPlusAmount) {
		this.miscPlusAmount = miscPlusAmount;
	}

	public double getMiscMinAmount() {
		return miscMinAmount;
	}

	public void setMiscMinAmount(double miscMinAmount) {
		this.miscMinAmount = miscMinAmount;
	}
}
