package obvatia.dto.uhf;

import java.io.Serializable;

/**
 * The filter of the UHF monitor on the items of the process buffers: customer, product group,
 * product and size (0 or less when not set).
 */
public class FilterOptionsMonitorSelectionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A fresh filter has every ID at 0, which by the rule above means no filter is set. An ID
	 * takes effect only when it is positive.
	 */
	private long customerID;

	private long productGroupID;

	private long productID;

	private long sizeDefinitionID;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getProductGroupID() {
		return productGroupID;
	}

	public void setProductGroupID(long productGroupID) {
		this.productGroupID = productGroupID;
	}

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}
}
