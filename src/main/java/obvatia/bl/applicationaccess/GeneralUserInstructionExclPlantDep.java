package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartment;

/**
 * A plant department for which a general user instruction is not shown; its ID is the ID of the
 * instruction, with the code and name of the plant of the department for display.
 */
public class GeneralUserInstructionExclPlantDep extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PlantDepartment plantDepartment;

	/**
	 * Display copies held apart from plantDepartment: setting the department does not fill them,
	 * so they are set alongside it.
	 */
	private String plantCode;

	private String plantName;

	public GeneralUserInstructionExclPlantDep() {
		super();
		fillDefaultValues();
	}

	/**
	 * The ID given is the ID of the instruction, not one of the department.
	 */
	public GeneralUserInstructionExclPlantDep(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plantDepartment = null;
		plantCode = null;
		plantName = null;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public String getPlantCode() {
		return plantCode;
	}

	public void setPlantCode(String plantCode) {
		this.plantCode = plantCode;
	}

	public String getPlantName() {
		return plantName;
	}

	public void setPlantName(String plantName) {
		this.plantName = plantName;
	}
}
