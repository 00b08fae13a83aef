package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * The export code of a repair type in one plant (PLANTREPAIRTYPESETTINGS, keyed by repair type and
 * plant); the ID is that of the repair type.
 */
public class PlantRepairTypeSettings extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Plant plant;

	private String exportCode;

	public PlantRepairTypeSettings() {
		super();
		fillDefaultValues();
	}

	public PlantRepairTypeSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		exportCode = null;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public String getExportCode() {
		return exportCode;
	}

	public void setExportCode(String exportCode) {
		this.exportCode = exportCode;
	}

	/**
	 * Each call returns a new RepairType that carries only this ID, with every other field at its
	 * default (code null, active true). Compare the result by ID, not by identity or contents.
	 */
	public RepairType getRepairType() {
		return new RepairType(getID());
	}

	@Override
	public String toString() {
		// The plant part is left out when no plant is set. A null export code prints as "null",
		// for example "plant repair type settings 12/3 null".
		return "plant repair type settings " + getID() + (plant != null ? "/" + plant.getID() : "") + " " + exportCode;
	}
}
