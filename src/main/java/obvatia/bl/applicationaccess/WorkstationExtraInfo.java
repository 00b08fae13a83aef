package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.PlantDepartmentMachine;

/**
 * More settings of a workstation (its ID is the workstation's): whether it may change the delivery
 * date of a garment delivery note, whether it simulates the in-scan of garments or residential
 * items for its plant, the machine it serves and its tub management.
 */
public class WorkstationExtraInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * A mode, not a flag, like the int settings of Workstation. 0 until set.
	 */
	private int allowChangeGDNDelDate;

	/**
	 * Garments and residential items are simulated separately, and both are off by default.
	 */
	private boolean simulateInscanGarments;

	private boolean simulateInscanResidential;

	/**
	 * The machine the workstation serves, null until set.
	 */
	private PlantDepartmentMachine plantDepartmentMachine;

	/**
	 * A mode, not a flag. 0 until set.
	 */
	private int tubManagement;

	public WorkstationExtraInfo() {
		super();
		fillDefaultValues();
	}

	/**
	 * Takes the workstation's ID, which this object shares.
	 */
	public WorkstationExtraInfo(long workstationID) {
		super(workstationID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		allowChangeGDNDelDate = 0;
		simulateInscanGarments = false;
		simulateInscanResidential = false;
		plantDepartmentMachine = null;
		tubManagement = 0;
	}

	public int getAllowChangeGDNDelDate() {
		return allowChangeGDNDelDate;
	}

	public void setAllowChangeGDNDelDate(int allowChangeGDNDelDate) {
		this.allowChangeGDNDelDate = allowChangeGDNDelDate;
	}

	public boolean isSimulateInscanGarments() {
		return simulateInscanGarments;
	}

	public void setSimulateInscanGarments(boolean simulateInscanGarments) {
		this.simulateInscanGarments = simulateInscanGarments;
	}

	public boolean isSimulateInscanResidential() {
		return simulateInscanResidential;
	}

	public void setSimulateInscanResidential(boolean simulateInscanResidential) {
		this.simulateInscanResidential = simulateInscanResidential;
	}

	public PlantDepartmentMachine getPlantDepartmentMachine() {
		return plantDepartmentMachine;
	}

	public void setPlantDepartmentMachine(PlantDepartmentMachine plantDepartmentMachine) {
		this.plantDepartmentMachine = plantDepartmentMachine;
	}

	public int getTubManagement() {
		return tubManagement;
	}

	public void setTubManagement(int tubManagement) {
		this.tubManagement = tubManagement;
	}
}
