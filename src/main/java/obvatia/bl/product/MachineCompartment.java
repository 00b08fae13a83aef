/*
 * Holds a compartment as a code, a description and a maximum load, and refers to its machine only
 * by ID, so the link runs from compartment to machine and not the other way.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A compartment of a machine and the maximum load it takes.
 */
public class MachineCompartment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long machineID;

	private String code;

	private String description;

	/**
	 * Starts at 0, and the setter stores any int; the unit the load is counted in is not given
	 * here.
	 */
	private int maxLoad;

	public MachineCompartment() {
		this(-1L);
	}

	public MachineCompartment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		machineID = -1;
		code = null;
		description = null;
		maxLoad = 0;
	}

	public long getMachineID() {
		return machineID;
	}

	public void setMachineID(long machineID) {
		this.machineID = machineID;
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

	public int getMaxLoad() {
		return maxLoad;
	}

	public void setMaxLoad(int maxLoad) {
		this.maxLoad = maxLoad;
	}
}
