package obvatia.bl.pwb;

import java.io.Serializable;

/**
 * What a scan of a unique residential item tells the workstation: the client of the item and the
 * row and position of the sorting location reserved for the client.
 */
public class URIScanInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts at -1 and stays so until setClientID is called; the row and position codes start
	 * null.
	 */
	private long clientID = -1;

	private String rowCode;

	private String positionCode;

	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
	}

	public String getRowCode() {
		return rowCode;
	}

	public void setRowCode(String rowCode) {
		this.rowCode = rowCode;
	}

	public String getPositionCode() {
		return positionCode;
	}

	public void setPositionCode(String positionCode) {
		this.positionCode = positionCode;
	}
}
