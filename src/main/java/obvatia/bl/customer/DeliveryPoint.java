package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Time;
import java.util.ArrayList;
import java.util.List;

/**
 * A delivery point of a customer: a place (with its delivery address) where the driver delivers
 * and picks up, identified by its code within the customer. It has opening hours per day of the
 * week and may have a break in which no delivery is made.
 */
public class DeliveryPoint extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Customer customer;

	private String code;

	private String description;

	private boolean active;

	private String sortAddress;

	private Address deliveryAddress;

	private ContactPerson contactPerson;

	private Time breakStartTime;

	private Time breakEndTime;

	private List<DeliveryPointOpeningHour> openingHours;

	public DeliveryPoint() {
		super();
		fillDefaultValues();
	}

	public DeliveryPoint(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
		// A new delivery point starts active.
		active = true;
		sortAddress = null;
		deliveryAddress = null;
		contactPerson = null;
		breakStartTime = null;
		breakEndTime = null;
		// Opening hours start as an empty list, never null, so callers can loop over the list and
		// add to it without a check.
		openingHours = new ArrayList<>();
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	/**
	 * @return the text the delivery point is sorted by on the route
	 */
	public String getSortAddress() {
		return sortAddress;
	}

	public void setSortAddress(String sortAddress) {
		this.sortAddress = sortAddress;
	}

	public Address getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(Address deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public ContactPerson getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(ContactPerson contactPerson) {
		this.contactPerson = contactPerson;
	}

	/**
	 * Null until set, as is the break end.
	 */
	public Time getBreakStartTime() {
		return breakStartTime;
	}

	public void setBreakStartTime(Time breakStartTime) {
		this.breakStartTime = breakStartTime;
	}

	public Time getBreakEndTime() {
		return breakEndTime;
	}

	public void setBreakEndTime(Time breakEndTime) {
		this.breakEndTime = breakEndTime;
	}

	public List<DeliveryPointOpeningHour> getOpeningHours() {
		return openingHours;
	}

	public void setOpeningHours(List<DeliveryPointOpeningHour> openingHours) {
		// Null becomes an empty list. Any other list is kept as given, not copied, so later
		// changes the caller makes to it show up here.
		this.openingHours = openingHours != null ? openingHours : new ArrayList<>();
	}

	@Override
	public String toString() {
		// Prints null while the code is not set.
		return "delivery point " + code;
	}
}
