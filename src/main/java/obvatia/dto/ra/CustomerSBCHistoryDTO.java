package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A customer with the first five characters of a smart barcode it used, as the route assistant receives it.
 */
public class CustomerSBCHistoryDTO implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private long customerID;

	/**
	 * This should hold only the first five characters. Nothing here cuts a longer value to five.
	 */
	private String firstFiveCharOfSmartBarcode;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public String getFirstFiveCharOfSmartBarcode() {
		return firstFiveCharOfSmartBarcode;
	}

	public void setFirstFiveCharOfSmartBarcode(String firstFiveCharOfSmartBarcode) {
		this.firstFiveCharOfSmartBarcode = firstFiveCharOfSmartBarcode;
	}
}
