/*
 * A persistent child record that pairs one plant department with one machine, so a department with
 * several machines has several such records. Both constructors clear the two references through
 * fillDefaultValues, and both must be set before the pair means anything.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.product.Machine;

/**
 * A machine of a plant department.
 */
public class PlantDepartmentMachine extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PlantDepartment plantDepartment;

	private Machine machine;

	public PlantDepartmentMachine() {
		super();
		fillDefaultValues();
	}

	public PlantDepartmentMachine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plantDepartment = null;
		machine = null;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public Machine getMachine() {
		return machine;
	}

	public void setMachine(Machine machine) {
		this.machine = machine;
	}
}
