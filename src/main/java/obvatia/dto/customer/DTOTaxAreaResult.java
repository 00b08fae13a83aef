package obvatia.dto.customer;

import java.io.Serializable;

/**
 * A tax area the tax service found for an address.
 */
public class DTOTaxAreaResult implements Serializable {

	/**
	 * Kept fixed so that serialized copies stay readable; changing it makes earlier copies fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. Kept as text and not parsed here.
	 */
	private String taxAreaID;

	public String getTaxAreaID() {
		return taxAreaID;
	}

	public void setTaxAreaID(String taxAreaID) {
		this.taxAreaID = taxAreaID;
	}
}
