/*
 * Carries what was found for one scanned ID code: the item ID, the code itself, the customer's ID
 * and name, a location ID and a product description. All fields are mutable bean properties set
 * one by one. Nothing here keeps them consistent: customerId and customerName, for example, are
 * set independently.
 */
package obvatia.dto.rere;

import java.io.Serializable;

/**
 * The outcome of checking a scanned residential item ID code in the repair registration app.
 */
public class UniqueResidentialItemValidationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The IDs are primitive longs that read 0 until set, so an ID of 0 cannot be told apart from a
	 * field that was never filled in.
	 */
	private long uniqueResidentialItemId;

	private String idCode;

	private long customerId;

	private String customerName;

	private long locationId;

	private String productDescription;

	public long getUniqueResidentialItemId() {
		return uniqueResidentialItemId;
	}

	public void setUniqueResidentialItemId(long uniqueResidentialItemId) {
		this.uniqueResidentialItemId = uniqueResidentialItemId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public long getCustomerId() {
		return customerId;
	}

	public void setCustomerId(long customerId) {
		this.customerId = customerId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}
}
