package obvatia.bl.delivery;

import java.io.Serializable;

/**
 * What selects standard deliveries: the customer, and within it a distribution point and a
 * product (-1 for all).
 */
public class DTOStandardDelivery implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * -1 is also the value when a setter is never called, so a criterion left unset selects all.
	 */
	private long customerID = -1;

	private long distributionPointID = -1;

	private long productID = -1;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getDistributionPointID() {
		return distributionPointID;
	}

	public void setDistributionPointID(long distributionPointID) {
		this.distributionPointID = distributionPointID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}
}
