/*
 * Plain serializable holder for one missing item, set and read through its accessors with no logic
 * between them.
 */
package obvatia.bl.pwb;

import obvatia.bl.PersistentObject;

import java.io.Serializable;

/**
 * A unique residential item of a client that was expected in a batch but not scanned.
 */
public class DTOURIMissingItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stays 0 until set, and the codes and description stay null; the setters store any value,
	 * including null or empty strings, without checks.
	 */
	private long uniqueResidentialItemID;
	private String idCode;
	private String productCode;
	private String productDescription;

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

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
}
