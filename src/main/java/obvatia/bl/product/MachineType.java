/*
 * Describes a machine type by its code and description, and carries two lists filled from outside:
 * its machines and its washing-process links. Each link is a MachineWashingProcess that points
 * back to the type by machine type ID.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A type of machine, such as a washer or a sterilizer (row of MACHINETYPE), with its machines and
 * the washing processes it runs.
 */
public class MachineType extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	private List<Machine> machines;
	private List<MachineWashingProcess> washingProcesses;

	public MachineType() {
		this(-1L);
	}

	public MachineType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		// Both lists start empty rather than null, so callers can add to them or loop over them
		// right after construction.
		machines = new ArrayList<>();
		washingProcesses = new ArrayList<>();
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

	public List<Machine> getMachines() {
		return machines;
	}

	/**
	 * Stores the given list itself, so later changes to that list show through this machine type.
	 */
	public void setMachines(List<Machine> machines) {
		this.machines = machines;
	}

	public List<MachineWashingProcess> getWashingProcesses() {
		return washingProcesses;
	}

	public void setWashingProcesses(List<MachineWashingProcess> washingProcesses) {
		this.washingProcesses = washingProcesses;
	}
}
