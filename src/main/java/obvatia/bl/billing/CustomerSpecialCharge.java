/*
 * Holds the terms of one special charge for one customer as plain fields; fixedAmount tells which
 * of the amount or percentage fields apply, but the class itself computes no charge and checks no
 * field against another.
 */
package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;

import java.sql.Date;

/**
 * A special charge that a customer pays from a start date: a fixed amount, or a percentage with a
 * minimum and a maximum amount. The code and the kind (fixed or not) are those of the special
 * charge.
 */
public class CustomerSpecialCharge extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Both the customer object and the special charge object are held here; the code is stored
	 * separately as a string, and nothing keeps it in step with specialCharge.
	 */
	private Customer customer;

	private SpecialCharge specialCharge;

	private String code;

	/**
	 * Null on a new charge; only setStartDate fills it.
	 */
	private Date startDate;

	/**
	 * False on a new charge, so a default object reads as percentage-based with a percentage of 0.
	 */
	private boolean fixedAmount;

	private double newAmount;

	private double newPercentage;

	/**
	 * Minimum and maximum start at 0 and are not compared with each other here.
	 */
	private double minimumAmount;

	private double maximumAmount;

	public CustomerSpecialCharge() {
		super();
		fillDefaultValues();
	}

	public CustomerSpecialCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		specialCharge = null;
		code = null;
		startDate = null;
		fixedAmount = false;
		newAmount = 0;
		newPercentage = 0;
		minimumAmount = 0;
		maximumAmount = 0;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public SpecialCharge getSpecialCharge() {
		return specialCharge;
	}

	public void setSpecialCharge(SpecialCharge specialCharge) {
		this.specialCharge = specialCharge;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public boolean isFixedAmount() {
		return fixedAmount;
	}

	public void setFixedAmount(boolean fixedAmount) {
		this.fixedAmount = fixedAmount;
	}

	public double getNewAmount() {
		return newAmount;
	}

	public void setNewAmount(double newAmount) {
		this.newAmount = newAmount;
	}

	public double getNewPercentage() {
		return newPercentage;
	}

	public void setNewPercentage(double newPercentage) {
		this.newPercentage = newPercentage;
	}

	public double getMinimumAmount() {
		return minimumAmount;
	}

	public void setMinimumAmount(double minimumAmount) {
		this.minimumAmount = minimumAmount;
	}

	public double getMaximumAmount() {
		return maximumAmount;
	}

	public void setMaximumAmount(double maximumAmount) {
		this.maximumAmount = maximumAmount;
	}
}
