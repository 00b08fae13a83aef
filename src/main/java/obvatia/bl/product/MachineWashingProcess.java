/*
 * Links one washing process to a machine type. The type is held as a bare ID and the process as an
 * object, so a machine type's list of these names the processes it runs.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A washing process a machine type runs (row of MACHINEWASHINGPROCESS, child of the machine type).
 */
public class MachineWashingProcess extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private long machineTypeID;
	private WashingProcess washingProcess;

	public MachineWashingProcess() {
		this(-1L);
	}

	public MachineWashingProcess(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Starts at -1 until the ID of the owning machine type is set.
		machineTypeID = -1;
		washingProcess = null;
	}

	public long getMachineTypeID() {
		return machineTypeID;
	}

	public void setMachineTypeID(long machineTypeID) {
		this.machineTypeID = machineTypeID;
	}

	public WashingProcess getWashingProcess() {
		return washingProcess;
	}

	public void setWashingProcess(WashingProcess washingProcess) {
		this.washingProcess = washingProcess;
	}
}
