/*
 * Carries one residential item of a scanned ID code as a plain mutable bean with a no-argument
 * constructor and a getter and setter per field, so a serializer can fill and read it field by
 * field.
 */
package obvatia.dto.si;

import java.io.Serializable;

/**
 * A unique residential item as the SITag mobile app shows it for a scanned ID code.
 */
public class SIUniqueResidentialItemDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so an item ID that was never set reads as 0 rather than null.
	 */
	private long uniqueResidentialItemID;

	private String idCode;

	private long clientNumber;

	private String clientName;

	public long getUniqueResidentialItemID() {
		return uniqueResidentialItemID;
	}

	public void setUniqueResidentialItemID(long uniqueResidentialItemID) {
		this.uniqueResidentialItemID = uniqueResidentialItemID;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public long getClientNumber() {
		return clientNumber;
	}

	public void setClientNumber(long clientNumber) {
		this.clientNumber = clientNumber;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
}
