package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The program number that a workstation sends to its PLC for work orders of a cleaning program;
 * without a cleaning program (-1) it is the workstation's default program.
 */
public class WorkstationPLCConfig extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;

	/**
	 * -1 until set, which by the class rule makes the entry the workstation's default program.
	 */
	private long cleaningProgramID;

	private int plcProgramNumber;

	public WorkstationPLCConfig() {
		super();
		fillDefaultValues();
	}

	public WorkstationPLCConfig(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workstation = null;
		cleaningProgramID = -1;
		// 0 until set; nothing here checks the number against any range.
		plcProgramNumber = 0;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public long getCleaningProgramID() {
		return cleaningProgramID;
	}

	public void setCleaningProgramID(long cleaningProgramID) {
		this.cleaningProgramID = cleaningProgramID;
	}

	public int getPlcProgramNumber() {
		return plcProgramNumber;
	}

	public void setPlcProgramNumber(int plcProgramNumber) {
		this.plcProgramNumber = plcProgramNumber;
	}

	@Override
	public String toString() {
		// Uses -1 when no workstation is set. Example: entry 9 of workstation 5 prints "PLC
		// configuration 9 of workstation 5".
		return "PLC configuration " + getID() + " of workstation " + (workstation != null ? workstation.getID() : -1);
	}
}
