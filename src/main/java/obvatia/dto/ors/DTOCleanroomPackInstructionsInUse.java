/*
 * One row in a list of customers who use a pack instruction category: the customer number and
 * name, and a product code and description. Each field has a getter and a setter, and there is no
 * logic.
 */
package obvatia.dto.ors;

import java.io.Serializable;

/**
 * A customer that uses a cleanroom pack instruction category.
 */
public class DTOCleanroomPackInstructionsInUse implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the other three fields this is a primitive long, so an unset number reads 0, while
	 * unset name and product fields read null.
	 */
	private long customerNumber;

	private String customerName;

	private String productCode;

	private String productDescription;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(long customerNumber) {
		this.customerNumber = customerNumber;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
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
