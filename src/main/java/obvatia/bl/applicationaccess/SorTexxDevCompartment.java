package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A compartment of a SorTexx sorting device, a child of its {@link SorTexxDeviceConfig}: its number
 * on the device and what is sorted into it.
 */
public class SorTexxDevCompartment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent configuration is held by its ID, not by reference.
	 */
	private long sorTexxDeviceConfigID;

	private int compartmentNumber;

	private String description;

	public SorTexxDevCompartment() {
		super();
		fillDefaultValues();
	}

	public SorTexxDevCompartment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Starts at -1 until the compartment is tied to a configuration. The compartment number
		// starts at 0 and there is no description.
		sorTexxDeviceConfigID = -1;
		compartmentNumber = 0;
		description = null;
	}

	public long getSorTexxDeviceConfigID() {
		return sorTexxDeviceConfigID;
	}

	public void setSorTexxDeviceConfigID(long sorTexxDeviceConfigID) {
		this.sorTexxDeviceConfigID = sorTexxDeviceConfigID;
	}

	public int getCompartmentNumber() {
		return compartmentNumber;
	}

	public void setCompartmentNumber(int compartmentNumber) {
		this.compartmentNumber = compartmentNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
