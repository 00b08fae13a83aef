/*
 * A persistent child record of one plant, identified by code with a free description, that also
 * carries a flag marking it as its plant's default department. Both constructors run
 * fillDefaultValues after the superclass constructor, so every new department starts without a
 * plant and not flagged as default.
 */
package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A department of a plant where deliveries are packed and processed; one department of a plant is
 * its default.
 */
public class PlantDepartment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String code;

	private String description;

	private Plant plant;

	private boolean defaultDepartment;

	public PlantDepartment() {
		super();
		fillDefaultValues();
	}

	public PlantDepartment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		plant = null;
		// The flag is a plain value; keeping a single default per plant depends on whoever calls
		// setDefaultDepartment.
		defaultDepartment = false;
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

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public boolean isDefaultDepartment() {
		return defaultDepartment;
	}

	public void setDefaultDepartment(boolean defaultDepartment) {
		this.defaultDepartment = defaultDepartment;
	}
}
