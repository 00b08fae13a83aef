package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Who changed a record last and when: the SYSTEMUSER_ID and TIMESTAMP columns of its row.
 */
public class POUpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long systemUserID;

	private final Timestamp timestamp;

	/**
	 * The values are fixed at construction, so a later change to the record does not update them.
	 */
	public POUpdateInfo(long systemUserID, Timestamp timestamp) {
		this.systemUserID = systemUserID;
		this.timestamp = timestamp;
	}

	public long getSystemUserID() {
		return systemUserID;
	}

	public Timestamp getTimestamp() {
		return timestamp;
	}
}
