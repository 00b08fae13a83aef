/*
 * Persistent header of a cleanroom batch. It records the business unit and plant department the
 * batch belongs to, its number and status, when it was created, at which workstation and by which
 * user, the workstation that last updated it, and a machine compartment. The content, count
 * content, customer and box records in this package each point back to a batch, so this object is
 * the parent they share. The constructors run fillDefaultValues after super, leaving references
 * null and numbers at their defaults.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.PlantDepartment;
import obvatia.bl.product.MachineCompartment;

import java.sql.Timestamp;

/**
 * A batch of the cleanroom: the garments of one or more customers washed, dried, folded and packed
 * together, with its number, status (0 open) and where and by whom it was created.
 */
public class CleanroomBatch extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private PlantDepartment plantDepartment;

	private long cleanRoomBatchNumber;

	/**
	 * Plain int status; fillDefaultValues sets it to 0, which the class comment calls open, so a
	 * new batch starts open.
	 */
	private int batchStatus;

	private Timestamp creationDate;

	private Workstation workstation;

	/**
	 * Stored as a plain user ID, not a user object; fillDefaultValues sets it to -1, while the
	 * other numbers start at 0.
	 */
	private long creationUser;

	/**
	 * Separate from workstation: that field names the workstation where the batch was created, and
	 * this one names the workstation of the latest update.
	 */
	private Workstation lastUpdatedWorkstation;

	private MachineCompartment machineCompartment;

	public CleanroomBatch() {
		super();
		fillDefaultValues();
	}

	public CleanroomBatch(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		plantDepartment = null;
		cleanRoomBatchNumber = 0;
		batchStatus = 0;
		creationDate = null;
		workstation = null;
		creationUser = -1;
		lastUpdatedWorkstation = null;
		machineCompartment = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public PlantDepartment getPlantDepartment() {
		return plantDepartment;
	}

	public void setPlantDepartment(PlantDepartment plantDepartment) {
		this.plantDepartment = plantDepartment;
	}

	public long getCleanRoomBatchNumber() {
		return cleanRoomBatchNumber;
	}

	public void setCleanRoomBatchNumber(long cleanRoomBatchNumber) {
		this.cleanRoomBatchNumber = cleanRoomBatchNumber;
	}

	public int getBatchStatus() {
		return batchStatus;
	}

	public void setBatchStatus(int batchStatus) {
		this.batchStatus = batchStatus;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public long getCreationUser() {
		return creationUser;
	}

	public void setCreationUser(long creationUser) {
		this.creationUser = creationUser;
	}

	public Workstation getLastUpdatedWorkstation() {
		return lastUpdatedWorkstation;
	}

	public void setLastUpdatedWorkstation(Workstation lastUpdatedWorkstation) {
		this.lastUpdatedWorkstation = lastUpdatedWorkstation;
	}

	public MachineCompartment getMachineCompartment() {
		return machineCompartment;
	}

	public void setMachineCompartment(MachineCompartment machineCompartment) {
		this.machineCompartment = machineCompartment;
	}
}
