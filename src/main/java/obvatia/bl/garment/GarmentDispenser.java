package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DeliveryPoint;

/**
 * A garment dispenser at a customer: a machine that hands out garments to the wearers and takes
 * back the soiled ones. It is known by its code at the customer, talks through an interface (its
 * type interfaceI and the sequence number of the customer's configuration of that interface), may
 * serve a delivery point, and exchanges its data by files (communication method 0) or through the
 * message broker (1). A specific dispenser exchanges its files in a directory of its own.
 */
public class GarmentDispenser extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the values of communicationMethod. The default 0 means the dispenser exchanges
	 * files.
	 */
	public static final int COMMUNICATION_FILES = 0;

	public static final int COMMUNICATION_MESSAGE_BROKER = 1;

	private Customer customer;

	private String code;

	private String description;

	/**
	 * The interface type. The uploaders of this package set types 1 to 4, and the default here is
	 * 0.
	 */
	private int interfaceI;

	/**
	 * Picks which of the customer's configurations of that interface the dispenser uses.
	 */
	private int sequenceNumber;

	private DeliveryPoint deliveryPoint;

	private int communicationMethod;

	/**
	 * When true, the dispenser exchanges its files in a directory of its own.
	 */
	private boolean specific;

	private boolean active;

	public GarmentDispenser() {
		this(-1L);
	}

	public GarmentDispenser(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		customer = null;
		code = null;
		description = null;
		interfaceI = 0;
		sequenceNumber = 0;
		deliveryPoint = null;
		communicationMethod = 0;
		specific = false;
		// Active is the only flag that defaults to true, so a new dispenser is active until it is
		// switched off.
		active = true;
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

	public int getInterfaceI() {
		return interfaceI;
	}

	public void setInterfaceI(int interfaceI) {
		this.interfaceI = interfaceI;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public DeliveryPoint getDeliveryPoint() {
		return deliveryPoint;
	}

	public void setDeliveryPoint(DeliveryPoint deliveryPoint) {
		this.deliveryPoint = deliveryPoint;
	}

	public int getCommunicationMethod() {
		return communicationMethod;
	}

	public void setCommunicationMethod(int communicationMethod) {
		this.communicationMethod = communicationMethod;
	}

	public boolean isSpecific() {
		return specific;
	}

	public void setSpecific(boolean specific) {
		this.specific = specific;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	@Override
	public String toString() {
		// With ID 12 and code "A1" this gives "GarmentDispenser 12 (A1)". A null code prints as
		// "null".
		return "GarmentDispenser " + getID() + " (" + code + ")";
	}
}
