package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;

/**
 * A locker of a customer at a delivery point, known by its bank and locker code, where the
 * garments of a wearer are delivered. Its status is 1 available, 2 in use (connected to a wearer
 * employment) or 3 inactive. Lockers of one bank can share a sort group.
 */
public class Locker extends PersistentObject {

	private static final long serialVersionUID = 1L;

	public static final short STATUS_AVAILABLE = 1;

	public static final short STATUS_IN_USE = 2;

	public static final short STATUS_INACTIVE = 3;

	private Customer customer;

	private DeliveryPoint deliveryPoint;

	/**
	 * Bank and locker code together identify the locker at its delivery point.
	 */
	private String bank;

	private String locker;

	/**
	 * One of the STATUS_ values 1 to 3. The setter takes any short without checking it.
	 */
	private short lockerStatus;

	private String remark;

	/**
	 * Null when the locker is in no sort group.
	 */
	private LockerSortGroup lockerSortGroup;

	/**
	 * Null when the locker is not connected. Nothing here keeps this in step with the status: a
	 * connected locker is not set to STATUS_IN_USE by this class, nor the reverse.
	 */
	private WearerEmployment connectedWearerEmp;

	public Locker() {
		super();
		fillDefaultValues();
	}

	public Locker(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		deliveryPoint = null;
		bank = null;
		locker = null;
		// A new locker starts available (1), not at 0, which is none of the statuses.
		lockerStatus = STATUS_AVAILABLE;
		remark = null;
		lockerSortGroup = null;
		connectedWearerEmp = null;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getLocker() {
		return locker;
	}

	public void setLocker(String locker) {
		this.locker = locker;
	}

	public short getLockerStatus() {
		return lockerStatus;
	}

	public void setLockerStatus(short lockerStatus) {
		this.lockerStatus = lockerStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public LockerSortGroup getLockerSortGroup() {
		return lockerSortGroup;
	}

	public void setLockerSortGroup(LockerSortGroup lockerSortGroup) {
		this.lockerSortGroup = lockerSortGroup;
	}

	/**
	 * @return the wearer employment the locker is connected to, as read with the locker, or null
	 */
	public WearerEmployment getConnectedWearerEmp() {
		return connectedWearerEmp;
	}

	public void setConnectedWearerEmp(WearerEmployment connectedWearerEmp) {
		this.connectedWearerEmp = connectedWearerEmp;
	}
}
