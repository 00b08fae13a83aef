/*
 * Records one finance charge: the amount a customer link owed at a cut-off date, the percentage
 * charged on it, and the date the charge was processed. Both constructors call fillDefaultValues
 * after the superclass constructor, leaving both dates and the link null and both numbers 0 until
 * the setters fill them.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CustomerLink;

import java.sql.Date;

/**
 * A finance charge on the amount a customer owed at a cut-off date, charged on the next invoice.
 */
public class FinanceCharge extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * This is java.sql.Date, as imported, so a caller holding a plain java.util.Date has to
	 * convert it before calling the setter.
	 */
	private Date cutOffDate;

	private double amountDue;

	private double percentage;

	private Date dateProcessed;

	private CustomerLink customerLink;

	public FinanceCharge() {
		super();
		fillDefaultValues();
	}

	public FinanceCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		cutOffDate = null;
		amountDue = 0;
		percentage = 0;
		dateProcessed = null;
		customerLink = null;
	}

	public Date getCutOffDate() {
		return cutOffDate;
	}

	public void setCutOffDate(Date cutOffDate) {
		this.cutOffDate = cutOffDate;
	}

	public double getAmountDue() {
		return amountDue;
	}

	public void setAmountDue(double amountDue) {
		this.amountDue = amountDue;
	}

	public double getPercentage() {
		return percentage;
	}

	public void setPercentage(double percentage) {
		this.percentage = percentage;
	}

	public Date getDateProcessed() {
		return dateProcessed;
	}

	public void setDateProcessed(Date dateProcessed) {
		this.dateProcessed = dateProcessed;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}
}
