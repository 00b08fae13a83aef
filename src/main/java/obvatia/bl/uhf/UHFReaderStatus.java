package obvatia.bl.uhf;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * The connection status of a UHF reader (UHFREADERSTATUS), keyed by the ID of its reader
 * configuration: 1 connected, -1 disconnected, with the time it was last seen connected.
 */
public class UHFReaderStatus extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private int status;
	/**
	 * Null while the reader has never been seen connected.
	 */
	private Timestamp timeStampLastSeen;

	public UHFReaderStatus() {
		this(-1L);
	}

	public UHFReaderStatus(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// 0 is neither connected nor disconnected; it means no status has been set.
		status = 0;
		timeStampLastSeen = null;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Timestamp getTimeStampLastSeen() {
		return timeStampLastSeen;
	}

	public void setTimeStampLastSeen(Timestamp timeStampLastSeen) {
		this.timeStampLastSeen = timeStampLastSeen;
	}
}
