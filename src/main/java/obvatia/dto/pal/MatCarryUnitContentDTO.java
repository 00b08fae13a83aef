/*
 * One mat on a carry unit, as a list row. It holds the unique item ID and its ID code, a product
 * code and description, a size and an int usage in a mutable serializable bean with no logic.
 */
package obvatia.dto.pal;

import java.io.Serializable;

/**
 * A mat held by a carry unit, as the pallet management app lists the contents of the unit.
 */
public class MatCarryUnitContentDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Two identifiers travel together, the numeric uniqueItemId and the string idCode; nothing
	 * here ties one to the other.
	 */
	private long uniqueItemId;

	private String idCode;

	private String productCode;

	private String productDescription;

	private String size;

	/**
	 * An int whose values are not defined here; the pallet request that changes a mat's usage
	 * carries it as the same int type.
	 */
	private int usage;

	public long getUniqueItemId() {
		return uniqueItemId;
	}

	public void setUniqueItemId(long uniqueItemId) {
		this.uniqueItemId = uniqueItemId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}
}
