/*
 * Holds one row of wearer counts for a customer at a status quo, placed by department,
 * distribution point and wearer function. Each count has a matching variation field. Every pair is
 * stored independently: setting a count never updates its variation, and nothing checks that the
 * "with garments" or "with function" counts stay within the totals they narrow. Both constructors
 * run fillDefaultValues, so a new row starts with null references and every count at zero.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.DistributionPoint;

/**
 * The wearers of a customer at a status quo, per department, distribution point and wearer
 * function: active and inactive wearers and employments (with garments or not), lockers in use,
 * and the variation of each count against the previous status quo.
 */
public class SQWearer extends PersistentObject {

	/**
	 * Fixed at 1L; changing it makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null after construction; the class does not check that the customer, department,
	 * distribution point and function fit this header.
	 */
	private StatusQuoHeader statusQuoHeader;

	private Customer customer;

	private Department department;

	private DistributionPoint distributionPoint;

	private WearerFunction wearerFunction;

	/**
	 * Wearer counts are longs with no range check; a negative value is stored as given.
	 */
	private long activeWearers;

	private long inactiveWearers;

	/**
	 * Stands alone; the wearer counts do not change when this field is set.
	 */
	private long lockersInUse;

	/**
	 * A signed long, so it can hold a fall as well as a rise. It is not computed from
	 * activeWearers or from any earlier row in this class.
	 */
	private long variationActiveWearers;

	private long variationInactiveWearers;

	private long variationLockersInUse;

	/**
	 * Not checked against activeWearers: a value of 12 next to activeWearers 10 is accepted.
	 */
	private long activeWearersWithGarments;

	/**
	 * Employments are counted apart from wearers. No relation between, for example,
	 * activeEmployments and activeWearers is kept here.
	 */
	private long activeEmployments;

	private long activeEmploymentsWithGarments;

	private long inactiveEmployments;

	/**
	 * This variation and the three after it follow the same rule: stored as given and never
	 * derived from their counts.
	 */
	private long variationActiveWearersWithGarments;

	private long variationActiveEmployments;

	private long variationActiveEmploymentsWithGarments;

	private long variationInactiveEmployments;

	/**
	 * Narrows activeWearers by function, but the two fields are not tied; each is set on its own.
	 */
	private long activeWearersWithFunction;

	private long variationActiveWearersWithFunction;

	public SQWearer() {
		// Delegates to the ID constructor, so the defaults are set in one place.
		this(-1L);
	}

	public SQWearer(long ID) {
		// The ID goes to PersistentObject before this class's fields are reset.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		statusQuoHeader = null;
		customer = null;
		department = null;
		distributionPoint = null;
		wearerFunction = null;
		activeWearers = 0;
		inactiveWearers = 0;
		lockersInUse = 0;
		variationActiveWearers = 0;
		variationInactiveWearers = 0;
		variationLockersInUse = 0;
		activeWearersWithGarments = 0;
		activeEmployments = 0;
		activeEmploymentsWithGarments = 0;
		inactiveEmployments = 0;
		variationActiveWearersWithGarments = 0;
		variationActiveEmployments = 0;
		variationActiveEmploymentsWithGarments = 0;
		variationInactiveEmployments = 0;
		activeWearersWithFunction = 0;
		variationActiveWearersWithFunction = 0;
	}

	public StatusQuoHeader getStatusQuoHeader() {
		return statusQuoHeader;
	}

	public void setStatusQuoHeader(StatusQuoHeader statusQuoHeader) {
		this.statusQuoHeader = statusQuoHeader;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public DistributionPoint getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPoint distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public WearerFunction getWearerFunction() {
		return wearerFunction;
	}

	public void setWearerFunction(WearerFunction wearerFunction) {
		this.wearerFunction = wearerFunction;
	}

	public long getActiveWearers() {
		return activeWearers;
	}

	public void setActiveWearers(long activeWearers) {
		this.activeWearers = activeWearers;
	}

	public long getInactiveWearers() {
		return inactiveWearers;
	}

	public void setInactiveWearers(long inactiveWearers) {
		this.inactiveWearers = inactiveWearers;
	}

	public long getLockersInUse() {
		return lockersInUse;
	}

	public void setLockersInUse(long lockersInUse) {
		this.lockersInUse = lockersInUse;
	}

	public long getVariationActiveWearers() {
		return variationActiveWearers;
	}

	/**
	 * Stores the value unchanged; activeWearers is not touched.
	 */
	public void setVariationActiveWearers(long variationActiveWearers) {
		this.variationActiveWearers = variationActiveWearers;
	}

	public long getVariationInactiveWearers() {
		return variationInactiveWearers;
	}

	public void setVariationInactiveWearers(long variationInactiveWearers) {
		this.variationInactiveWearers = variationInactiveWearers;
	}

	public long getVariationLockersInUse() {
		return variationLockersInUse;
	}

	public void setVariationLockersInUse(long variationLockersInUse) {
		this.variationLockersInUse = variationLockersInUse;
	}

	public long getActiveWearersWithGarments() {
		return activeWearersWithGarments;
	}

	public void setActiveWearersWithGarments(long activeWearersWithGarments) {
		this.activeWearersWithGarments = activeWearersWithGarments;
	}

	public long getActiveEmployments() {
		return activeEmployments;
	}

	public void setActiveEmployments(long activeEmployments) {
		this.activeEmployments = activeEmployments;
	}

	public long getActiveEmploymentsWithGarments() {
		return activeEmploymentsWithGarments;
	}

	public void setActiveEmploymentsWithGarments(long activeEmploymentsWithGarments) {
		this.activeEmploymentsWithGarments = activeEmploymentsWithGarments;
	}

	public long getInactiveEmployments() {
		return inactiveEmployments;
	}

	public void setInactiveEmployments(long inactiveEmployments) {
		this.inactiveEmployments = inactiveEmployments;
	}

	public long getVariationActiveWearersWithGarments() {
		return variationActiveWearersWithGarments;
	}

	public void setVariationActiveWearersWithGarments(long variationActiveWearersWithGarments) {
		this.variationActiveWearersWithGarments = variationActiveWearersWithGarments;
	}

	public long getVariationActiveEmployments() {
		return variationActiveEmployments;
	}

	public void setVariationActiveEmployments(long variationActiveEmployments) {
		this.variationActiveEmployments = variationActiveEmployments;
	}

	public long getVariationActiveEmploymentsWithGarments() {
		return variationActiveEmploymentsWithGarments;
	}

	public void setVariationActiveEmploymentsWithGarments(long variationActiveEmploymentsWithGarments) {
		this.variationActiveEmploymentsWithGarments = variationActiveEmploymentsWithGarments;
	}

	public long getVariationInactiveEmployments() {
		return variationInactiveEmployments;
	}

	public void setVariationInactiveEmployments(long variationInactiveEmployments) {
		this.variationInactiveEmployments = variationInactiveEmployments;
	}

	public long getActiveWearersWithFunction() {
		return activeWearersWithFunction;
	}

	public void setActiveWearersWithFunction(long activeWearersWithFunction) {
		this.activeWearersWithFunction = activeWearersWithFunction;
	}

	public long getVariationActiveWearersWithFunction() {
		return variationActiveWearersWithFunction;
	}

	public void setVariationActiveWearersWithFunction(long variationActiveWearersWithFunction) {
		this.variationActiveWearersWithFunction = variationActiveWearersWithFunction;
	}
}
