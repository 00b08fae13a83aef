/*
 * Records one billing change as pairs of old and new values with a cut-off date; the class only
 * stores what the caller sets, with no check that the old and new values differ or that the
 * cut-off date is filled.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Cluster;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.plant.BusinessUnit;

import java.sql.Date;

/**
 * A change of the billing of a customer: the old and new rent period, invoice frequency and
 * cluster, for the customer and its debtor in a business unit, from a cut-off date on.
 */
public class CustomerBillingLog extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private CustomerLink customerLink;
	/**
	 * The debtor is a second customer link kept beside the customer link itself; both start as
	 * null.
	 */
	private CustomerLink debtor;
	private BusinessUnit businessUnit;
	/**
	 * Rent periods are plain ints, 0 on a new log; no range is checked here.
	 */
	private int oldRentPeriod;
	private int newRentPeriod;
	/**
	 * Invoice frequencies and clusters are held as object references and stored as given by their
	 * setters, null on a new log.
	 */
	private InvoiceFrequency oldInvoiceFrequency;
	private InvoiceFrequency newInvoiceFrequency;
	private Cluster oldCluster;
	private Cluster newCluster;
	/**
	 * Null on a new log; setCutOffDate is its only writer.
	 */
	private Date cutOffDate;

	public CustomerBillingLog() {
		super();
		fillDefaultValues();
	}

	public CustomerBillingLog(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets all ten fields, the references to null and the two rent periods to 0, which is the
	 * state both constructors leave the object in after the superclass constructor runs.
	 */
	@Override
	public void fillDefaultValues() {
		customerLink = null;
		debtor = null;
		businessUnit = null;
		oldRentPeriod = 0;
		newRentPeriod = 0;
		oldInvoiceFrequency = null;
		newInvoiceFrequency = null;
		oldCluster = null;
		newCluster = null;
		cutOffDate = null;
	}

	public CustomerLink getCustomerLink() {
		return customerLink;
	}

	public void setCustomerLink(CustomerLink customerLink) {
		this.customerLink = customerLink;
	}

	public CustomerLink getDebtor() {
		return debtor;
	}

	public void setDebtor(CustomerLink debtor) {
		this.debtor = debtor;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public int getOldRentPeriod() {
		return oldRentPeriod;
	}

	public void setOldRentPeriod(int oldRentPeriod) {
		this.oldRentPeriod = oldRentPeriod;
	}

	public int getNewRentPeriod() {
		return newRentPeriod;
	}

	public void setNewRentPeriod(int newRentPeriod) {
		this.newRentPeriod = newRentPeriod;
	}

	public InvoiceFrequency getOldInvoiceFrequency() {
		return oldInvoiceFrequency;
	}

	public void setOldInvoiceFrequency(InvoiceFrequency oldInvoiceFrequency) {
		this.oldInvoiceFrequency = oldInvoiceFrequency;
	}

	public InvoiceFrequency getNewInvoiceFrequency() {
		return newInvoiceFrequency;
	}

	public void setNewInvoiceFrequency(InvoiceFrequency newInvoiceFrequency) {
		this.newInvoiceFrequency = newInvoiceFrequency;
	}

	public Cluster getOldCluster() {
		return oldCluster;
	}

	public void setOldCluster(Cluster oldCluster) {
		this.oldCluster = oldCluster;
	}

	public Cluster getNewCluster() {
		return newCluster;
	}

	public void setNewCluster(Cluster newCluster) {
		this.newCluster = newCluster;
	}

	public Date getCutOffDate() {
		return cutOffDate;
	}

	public void setCutOffDate(Date cutOffDate) {
		this.cutOffDate = cutOffDate;
	}
}
