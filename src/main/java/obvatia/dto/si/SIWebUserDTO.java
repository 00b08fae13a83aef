package obvatia.dto.si;

import java.io.Serializable;

/**
 * The answer of the SITag mobile app to a login: the web user, his number of customers, the
 * interface version and an error code (OK when logged in).
 */
public class SIWebUserDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, so a fresh instance does not report OK.
	 */
	private String errorCode;

	private long webUserID;

	/**
	 * 0 until set, as is webUserID; absInterfaceVersion stays null until set.
	 */
	private int nrOfCustomers;

	private String absInterfaceVersion;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public long getWebUserID() {
		return webUserID;
	}

	public void setWebUserID(long webUserID) {
		this.webUserID = webUserID;
	}

	public int getNrOfCustomers() {
		return nrOfCustomers;
	}

	public void setNrOfCustomers(int nrOfCustomers) {
		this.nrOfCustomers = nrOfCustomers;
	}

	public String getAbsInterfaceVersion() {
		return absInterfaceVersion;
	}

	public void setAbsInterfaceVersion(String absInterfaceVersion) {
		this.absInterfaceVersion = absInterfaceVersion;
	}
}
