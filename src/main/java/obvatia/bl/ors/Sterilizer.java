/*
 * Describes one sterilizer: its plant, code, description, active flag, business unit, workstation,
 * a charge-number counter and its list of processes. The class holds the counter but never
 * increments it. Callers read, raise and store it through getChargeNumberCounter and
 * setChargeNumberCounter. Both constructors start with null references, false flags and a counter
 * of 0 through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;

import java.util.List;

/**
 * A sterilizer of a plant, with the counter of its charge numbers and the treatments (processes) it
 * runs.
 */
public class Sterilizer extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private String code;

	private boolean active;

	private String description;

	private BusinessUnit businessUnit;

	private Workstation workstation;

	/**
	 * A long, so the counter can run far beyond the int limit. It starts at 0 in
	 * fillDefaultValues.
	 */
	private long chargeNumberCounter;

	/**
	 * Starts as null, not an empty list, so callers must check for null before iterating. The
	 * getter returns the stored list itself, so changes made through it affect this sterilizer.
	 */
	private List<SterilizerProcess> allSterilizerProcesses;

	public Sterilizer() {
		super();
		fillDefaultValues();
	}

	public Sterilizer(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		code = null;
		active = false;
		description = null;
		businessUnit = null;
		workstation = null;
		chargeNumberCounter = 0;
		allSterilizerProcesses = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public long getChargeNumberCounter() {
		return chargeNumberCounter;
	}

	public void setChargeNumberCounter(long chargeNumberCounter) {
		this.chargeNumberCounter = chargeNumberCounter;
	}

	public List<SterilizerProcess> getAllSterilizerProcesses() {
		return allSterilizerProcesses;
	}

	public void setAllSterilizerProcesses(List<SterilizerProcess> allSterilizerProcesses) {
		this.allSterilizerProcesses = allSterilizerProcesses;
	}
}
