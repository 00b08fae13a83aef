package obvatia.bl.applicationaccess;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One check of the database consistency check of the administration tool: a table and column
 * combination whose data is checked, with the status and time of its last run and whether what
 * it finds is marked as fixable by ABS.
 */
public class DTODBDatabaseConsistencyCheck implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long ID;

	private final String description;

	private final String status;

	private final Timestamp lastRun;

	/**
	 * Named in capitals, so its getter is isABSFixable.
	 */
	private final boolean ABSFixable;

	/**
	 * @param status
	 *            the status of the last run, e.g. "failed"
	 * @param lastRun
	 *            when the check last ran, null when it never did
	 */
	public DTODBDatabaseConsistencyCheck(long ID, String description, String status, Timestamp lastRun, boolean ABSFixable) {
		// All fields are final and set only here, so this object shows the status and time of one
		// reading. Read the check again to see a newer run.
		this.ID = ID;
		this.description = description;
		this.status = status;
		this.lastRun = lastRun;
		this.ABSFixable = ABSFixable;
	}

	public long getID() {
		return ID;
	}

	public String getDescription() {
		return description;
	}

	public String getStatus() {
		return status;
	}

	public Timestamp getLastRun() {
		return lastRun;
	}

	public boolean isABSFixable() {
		return ABSFixable;
	}
}
