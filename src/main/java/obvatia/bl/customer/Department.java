package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;

import java.util.ArrayList;
import java.util.List;

/**
 * A department of a customer (a ward, a workshop), identified by its number within the
 * customer. Its distribution points are the places in the department where goods are delivered;
 * it is delivered on some of the delivery days of its customer.
 */
public class Department extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private long number;

	private String description;

	private boolean active;

	private String legacyDepartmentCode;

	private CostCenter costCenter;

	private ContactPerson contactPerson;

	private PlantDepartment plantDepartment;

	/**
	 * The occupancy in percent (100 a full department), by which quantities can be scaled.
	 */
	private short occupancy;

	private boolean standardPackAmount;

	private boolean delNoteToEmail;

	private String sortAddress;

	private boolean bulkDeliveries;

	private boolean excludeFromBulkDelivery;

	/**
	 * Never null: it starts empty and the setter turns null into an empty list.
	 */
	private List<Day> allDeliveryDays;

	/**
	 * May be null, which means the points were not read.
	 */
	private List<DistributionPoint> distributionPoints;

	/**
	 * The record of the interface table the department was read from, when it came from an
	 * outside system.
	 */
	private long transferId;

	public Department() {
		super();
		// Both constructors reset every field, so a new department is active, fully occupied and
		// has no transfer record.
		fillDefaultValues();
	}

	public Department(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		number = 0;
		description = null;
		active = true;
		legacyDepartmentCode = null;
		costCenter = null;
		contactPerson = null;
		plantDepartment = null;
		// 100 means a full department.
		occupancy = 100;
		standardPackAmount = false;
		delNoteToEmail = false;
		sortAddress = null;
		bulkDeliveries = false;
		excludeFromBulkDelivery = false;
		allDeliveryDays = new ArrayList<>();
		distributionPoints = new ArrayList<>();
		// -1 when the department did not come from an outside system.
		transferId = -1;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public long getNumber() {
		return number;
	}

	public void setNumber(long number) {
		this.number = number;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getLegacyDepartmentCode() {
		return legacyDepartmentCode;
	}

	public void setLegacyDepartmentCode(String legacyDepartmentCode) {
		this.legacyDepartmentCode = legacyDepartmentCode;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public ContactPerson getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(ContactPerson contactPerson) {
		this.contactPerson = contactPerson;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public short getOccupancy() {
		return occupancy;
	}

	public void setOccupancy(short occupancy) {
		this.occupancy = occupancy;
	}

	public boolean isStandardPackAmount() {
		return standardPackAmount;
	}

	public void setStandardPackAmount(boolean standardPackAmount) {
		this.standardPackAmount = standardPackAmount;
	}

	/**
	 * @return true when the delivery notes of the department are mailed to its contact person
	 */
	public boolean isDelNoteToEmail() {
		return delNoteToEmail;
	}

	public void setDelNoteToEmail(boolean delNoteToEmail) {
		this.delNoteToEmail = delNoteToEmail;
	}

	public String getSortAddress() {
		return sortAddress;
	}

	public void setSortAddress(String sortAddress) {
		this.sortAddress = sortAddress;
	}

	public boolean isBulkDeliveries() {
		return bulkDeliveries;
	}

	public void setBulkDeliveries(boolean bulkDeliveries) {
		this.bulkDeliveries = bulkDeliveries;
	}

	public boolean isExcludeFromBulkDelivery() {
		return excludeFromBulkDelivery;
	}

	public void setExcludeFromBulkDelivery(boolean excludeFromBulkDelivery) {
		this.excludeFromBulkDelivery = excludeFromBulkDelivery;
	}

	/**
	 * @return the days of the week the department is delivered on
	 */
	public List<Day> getAllDeliveryDays() {
		return allDeliveryDays;
	}

	public void setAllDeliveryDays(List<Day> allDeliveryDays) {
		// Null becomes an empty list so that isDeliveredOn can loop without a null check.
		this.allDeliveryDays = allDeliveryDays != null ? allDeliveryDays : new ArrayList<>();
	}

	/**
	 * @param dayNumber
	 *            the day of the week, 1 Monday .. 7 Sunday
	 * @return true when the department is delivered on that day
	 */
	public boolean isDeliveredOn(int dayNumber) {
		// With no delivery days, every day returns false.
		for (Day day : allDeliveryDays) {
			if (day.getDayNumber() == dayNumber) {
				return true;
			}
		}
		return false;
	}

	public List<DistributionPoint> getDistributionPoints() {
		return distributionPoints;
	}

	/**
	 * @param distributionPoints
	 *            the distribution points, or null when they are not read (and not stored)
	 */
	public void setDistributionPoints(List<DistributionPoint> distributionPoints) {
		// Null is kept as it is rather than replaced, to mark points that were not read.
		this.distributionPoints = distributionPoints;
	}

	public long getTransferId() {
		return transferId;
	}

	public void setTransferId(long transferId) {
		this.transferId = transferId;
	}

	@Override
	public String toString() {
		// A missing description shows as "null".
		return number + " " + description;
	}
}
