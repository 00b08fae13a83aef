package obvatia.dto.mua.request;

import java.io.Serializable;

/**
 * A login to the My Uniform Assistant with the code of a garment of the wearer.
 */
public class LoginWithGarmentRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The customer goes by numeric ID and the garment by its code string; the ID reads 0 if unset.
	 */
	private long customerID;

	private String uniqueItemCode;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getUniqueItemCode() {
		return uniqueItemCode;
	}

	public void setUniqueItemCode(String uniqueItemCode) {
		this.uniqueItemCode = uniqueItemCode;
	}
}
