/*
 * Holds one product-and-size count for a sorting cabinet box as a plain serializable bean; callers
 * fill it through the setters and read it back, and nothing here checks the fields or links them
 * to each other.
 */
package obvatia.dto.pwb;

import java.io.Serializable;

/**
 * A line of the sorting cabinet box contents grid: the number of items per product and size.
 */
public class DTOSortingCabinetBoxContents implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productCode;

	private String productDescription;

	private String sizeCode;

	/**
	 * Primitive, so a line that was never set reads as 0 items; there is no range check, so a
	 * negative count is kept as given.
	 */
	private int noOfItems;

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

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public int getNoOfItems() {
		return noOfItems;
	}

	public void setNoOfItems(int noOfItems) {
		this.noOfItems = noOfItems;
	}
}
