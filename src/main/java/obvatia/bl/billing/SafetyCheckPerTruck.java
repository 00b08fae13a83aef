package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.Truck;

/**
 * A safety check to be made on a truck (SAFETYCHECKPERTRUCK): the ID is the safety check's, the
 * truck is the parent.
 */
public class SafetyCheckPerTruck extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Truck truck;

	private boolean mandatory;

	public SafetyCheckPerTruck() {
		super();
		fillDefaultValues();
	}

	/**
	 * Pass the safety check's ID here; this class keeps no separate SafetyCheck reference.
	 */
	public SafetyCheckPerTruck(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		truck = null;
		// A check is optional for the truck until setMandatory(true) is called.
		mandatory = false;
	}

	public Truck getTruck() {
		return truck;
	}

	public void setTruck(Truck truck) {
		this.truck = truck;
	}

	public boolean isMandatory() {
		return mandatory;
	}

	public void setMandatory(boolean mandatory) {
		this.mandatory = mandatory;
	}
}
