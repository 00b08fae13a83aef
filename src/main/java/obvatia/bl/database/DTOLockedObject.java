package obvatia.bl.database;

import java.io.Serializable;

/**
 * A database object locked by a session: the machine and user of the session, the name of the
 * object and the session's SID and serial number.
 */
public class DTOLockedObject implements Serializable {

	private static final long serialVersionUID = 1L;

	private String machine;

	private String username;

	private String objectName;

	/**
	 * sid and serialNumber are plain ints with no defaults, so an object left unset reads 0 for
	 * both, not the -1 the persistent objects of this program start their link IDs at.
	 */
	private int sid;

	private int serialNumber;

	public String getMachine() {
		return machine;
	}

	public void setMachine(String machine) {
		this.machine = machine;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public int getSid() {
		return sid;
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public int getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(int serialNumber) {
		this.serialNumber = serialNumber;
	}
}
