package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * The scan counter of a workstation: the count kept on the workstation (reset by its user) and
 * the total scanned today for the scan type asked for.
 */
public class CountInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 until set. Both counts start at 0.
	 */
	private long workstationID = -1;

	private long counter;

	/**
	 * Counts only the scan type that was asked for, and only for today.
	 */
	private long dayTotal;

	public long getWorkstationID() {
		return workstationID;
	}

	public void setWorkstationID(long workstationID) {
		this.workstationID = workstationID;
	}

	public long getCounter() {
		return counter;
	}

	public void setCounter(long counter) {
		this.counter = counter;
	}

	public long getDayTotal() {
		return dayTotal;
	}

	public void setDayTotal(long dayTotal) {
		this.dayTotal = dayTotal;
	}
}
