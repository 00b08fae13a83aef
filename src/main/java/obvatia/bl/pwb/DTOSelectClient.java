/*
 * Plain serializable holder for one client match: callers fill it through the setters and read it
 * back through the getters, with no checks or logic between them.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.io.Serializable;

/**
 * A client found by its short code: ID, number and name.
 */
public class DTOSelectClient implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Until set, both numbers read 0 and the strings read null, as Java field defaults.
	 */
	private long clientID;
	private long clientNumber;
	private String name;
	private String shortCode;

	public long getClientID() {
		return clientID;
	}

	public void setClientID(long clientID) {
		this.clientID = clientID;
	}

	public long getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(long clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortCode() {
		return shortCode;
	}

	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}
}
