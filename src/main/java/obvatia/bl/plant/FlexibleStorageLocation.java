package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A location of a plant department where items are stored flexibly, known by its code and the
 * unique ID on its label.
 */
public class FlexibleStorageLocation extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PlantDepartment plantDepartment;

	private String code;

	/**
	 * A String kept apart from the numeric persistent ID; per the class comment it is the value on
	 * the location's label.
	 */
	private String uniqueID;

	public FlexibleStorageLocation() {
		super();
		fillDefaultValues();
	}

	public FlexibleStorageLocation(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// All three start null, and the setters check nothing.
		plantDepartment = null;
		code = null;
		uniqueID = null;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}
}
