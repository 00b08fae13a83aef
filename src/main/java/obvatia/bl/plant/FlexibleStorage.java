/*
 * Records what lies at a flexible storage location: the item text, the time it was stored and the
 * distribution point, plus the department and customer of that point, each held in its own field.
 * Those two fields are set separately from the distribution point, so whoever fills this object
 * has to keep all three consistent. The object is an IPOChild with a back-link to the location.
 * fillDefaultValues, which both constructors run, clears all six fields.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;

import java.sql.Timestamp;

/**
 * What is stored at a flexible storage location (whose ID it shares): the item description, the
 * distribution point it is for and when it was stored; the department and customer of the
 * distribution point are loaded with it.
 */
public class FlexibleStorage extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private FlexibleStorageLocation flexibleStorageLocation;

	private DistributionPoint distributionPoint;

	private String itemDescription;

	/**
	 * A java.sql.Timestamp, so it keeps the time of day, unlike the java.sql.Date fields elsewhere
	 * in this package.
	 */
	private Timestamp storageTimestamp;

	/**
	 * Changing the distribution point updates neither this field nor the customer.
	 */
	private Department department;

	private Customer customer;

	public FlexibleStorage() {
		super();
		fillDefaultValues();
	}

	public FlexibleStorage(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		flexibleStorageLocation = null;
		distributionPoint = null;
		itemDescription = null;
		storageTimestamp = null;
		department = null;
		customer = null;
	}

	public FlexibleStorageLocation getFlexibleStorageLocation() {
		return flexibleStorageLocation;
	}

	public void setFlexibleStorageLocation(FlexibleStorageLocation flexibleStorageLocation) {
		this.flexibleStorageLocation = flexibleStorageLocation;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public Timestamp getStorageTimestamp() {
		return storageTimestamp;
	}

	public void setStorageTimestamp(Timestamp storageTimestamp) {
		this.storageTimestamp = storageTimestamp;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}
}
