/*
 * Stores one clean-up rule for a plant as mutable fields; both constructors call fillDefaultValues
 * after the superclass constructor, leaving all references null and scanType, usage and
 * retentionDays at 0. The transaction type is an object while scan type and usage are bare ints
 * whose values are not defined here.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.plant.Plant;

/**
 * Which scans the clean-up of a plant removes: those of a transaction type and scan type for a usage
 * (and a customer, or all), after they are retentionDays old.
 */
public class CleanUpScanConfiguration extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private TransactionType transactionType;

	private int scanType;

	private int usage;

	private Customer customer;

	/**
	 * setRetentionDays takes any int, including 0 or a negative number; nothing here bounds it.
	 */
	private int retentionDays;

	public CleanUpScanConfiguration() {
		super();
		fillDefaultValues();
	}

	public CleanUpScanConfiguration(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		transactionType = null;
		scanType = 0;
		usage = 0;
		customer = null;
		retentionDays = 0;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType transactionType) {
		this.transactionType = transactionType;
	}

	public int getScanType() {
		return scanType;
	}

	public void setScanType(int scanType) {
		this.scanType = scanType;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public int getRetentionDays() {
		return retentionDays;
	}

	public void setRetentionDays(int retentionDays) {
		this.retentionDays = retentionDays;
	}
}
