/*
 * Holds one row of a buffer's product list, fixed at construction: there are no setters, so all
 * four values come from the constructor and the getters only read them back.
 */
package obvatia.dto.uhf;

import java.io.Serializable;

/**
 * A product with the number of its items in a production process buffer.
 */
public class ProductPerProcessBufferDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long productID;

	private String productCode;

	private String productDescription;

	private int numberOfItems;

	/**
	 * Stores the arguments as given, without checks, so a null code or description stays null.
	 */
	public ProductPerProcessBufferDTO(long productID, String productCode, String productDescription, int numberOfItems) {
		this.productID = productID;
		this.productCode = productCode;
		this.productDescription = productDescription;
		this.numberOfItems = numberOfItems;
	}

	public long getProductID() {
		return productID;
	}

	public String getProductCode() {
		return productCode;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public int getNumberOfItems() {
		return numberOfItems;
	}
}
