package obvatia.bl.garment.dispenser;

import java.io.Serializable;

/**
 * A garment dispenser that talks with the plant through the message broker: the number of its
 * customer, its code and description, its interface type and sequence number.
 */
public class GarmentDispenserForMessageBroker implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Not a PersistentObject: the class has no ID and no defaults method, so its fields start at 0
	 * and null until set.
	 */
	private long customerNumber;

	private String garmentDispenserCode;

	private String description;

	private int interfaceType;

	private int sequenceNumber;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getGarmentDispenserCode() {
		return garmentDispenserCode;
	}

	public void setGarmentDispenserCode(String garmentDispenserCode) {
		this.garmentDispenserCode = garmentDispenserCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getInterfaceType() {
		return interfaceType;
	}

	public void setInterfaceType(int interfaceType) {
		this.interfaceType = interfaceType;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}
}
