/*
 * Holds a machine as a code, a description and the ID of its machine type, kept as a plain long
 * that starts at -1 from fillDefaultValues. The machine refers to its type only by that ID, and it
 * holds no list of compartments itself.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A machine of a machine type (for instance a washer or a sterilizer), with its compartments.
 */
public class Machine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long machineTypeID;

	private String code;

	private String description;

	public Machine() {
		this(-1L);
	}

	public Machine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		machineTypeID = -1;
		code = null;
		description = null;
	}

	public long getMachineTypeID() {
		return machineTypeID;
	}

	public void setMachineTypeID(long machineTypeID) {
		this.machineTypeID = machineTypeID;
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
}
