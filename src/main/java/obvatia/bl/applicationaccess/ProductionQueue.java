/*
 * Holds one entry of a machine's production queue as plain state: the plant department machine and
 * the production customer by long ID, an integer processStatus and the ID of a previous queue
 * entry. It also holds the creating user and three timestamps, for creation and for the start and
 * end of processing. Both constructors reset all fields through fillDefaultValues, so a new entry
 * starts at status 0 with no timestamps.
 */
package obvatia.bl.applicationaccess;

import java.sql.Timestamp;

import obvatia.bl.PersistentObject;

/**
 * An entry of the production queue of a plant department machine: a production customer waiting
 * for (status 0), in (1) or done with (2) processing at the machine.
 */
public class ProductionQueue extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long plantDepartmentMachineID;

	private long productionCustomerID;

	private int processStatus;

	private long prevProductionQueueID;

	private long creationUserID;

	private Timestamp creationTimestamp;

	/**
	 * startProcessTimestamp and endProcessTimestamp are independent fields; nothing in this class
	 * ties them to processStatus, so callers set each one on its own.
	 */
	private Timestamp startProcessTimestamp;

	private Timestamp endProcessTimestamp;

	public ProductionQueue() {
		super();
		fillDefaultValues();
	}

	public ProductionQueue(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plantDepartmentMachineID = -1;
		productionCustomerID = -1;
		// Status 0 is the waiting state in the class comment, so an entry built without calling
		// setProcessStatus counts as waiting.
		processStatus = 0;
		// -1 when no previous queue entry is set.
		prevProductionQueueID = -1;
		creationUserID = -1;
		creationTimestamp = null;
		startProcessTimestamp = null;
		endProcessTimestamp = null;
	}

	public long getPlantDepartmentMachineID() {
		return plantDepartmentMachineID;
	}

	public void setPlantDepartmentMachineID(long plantDepartmentMachineID) {
		this.plantDepartmentMachineID = plantDepartmentMachineID;
	}

	public long getProductionCustomerID() {
		return productionCustomerID;
	}

	public void setProductionCustomerID(long productionCustomerID) {
		this.productionCustomerID = productionCustomerID;
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}

	public long getPrevProductionQueueID() {
		return prevProductionQueueID;
	}

	public void setPrevProductionQueueID(long prevProductionQueueID) {
		this.prevProductionQueueID = prevProductionQueueID;
	}

	public long getCreationUserID() {
		return creationUserID;
	}

	public void setCreationUserID(long creationUserID) {
		this.creationUserID = creationUserID;
	}

	public Timestamp getCreationTimestamp() {
		return creationTimestamp;
	}

	public void setCreationTimestamp(Timestamp creationTimestamp) {
		this.creationTimestamp = creationTimestamp;
	}

	public Timestamp getStartProcessTimestamp() {
		return startProcessTimestamp;
	}

	public void setStartProcessTimestamp(Timestamp startProcessTimestamp) {
		this.startProcessTimestamp = startProcessTimestamp;
	}

	public Timestamp getEndProcessTimestamp() {
		return endProcessTimestamp;
	}

	public void setEndProcessTimestamp(Timestamp endProcessTimestamp) {
		this.endProcessTimestamp = endProcessTimestamp;
	}
}
