package obvatia.bl.delivery;

import java.io.Serializable;
import java.sql.Date;

/**
 * A bag tag as its label is printed: the code, the customer it belongs to and the delivery date.
 */
public class DTOBagTag implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All values are set once by the constructor. deliveryDate is a java.sql.Date, a day without a
	 * time of day.
	 */
	private final String code;

	private final String customerName;

	private final Date deliveryDate;

	public DTOBagTag(String code, String customerName, Date deliveryDate) {
		this.code = code;
		this.customerName = customerName;
		this.deliveryDate = deliveryDate;
	}

	public String getCode() {
		return code;
	}

	public String getCustomerName() {
		return customerName;
	}

	public Date getDeliveryDate() {
		return deliveryDate;
	}
}
