/*
 * Holds one packing note line for comparison with what the Inwatec packing line delivered: the
 * line ID, the product, size and finishing method that identify the item, the bundle quantity and
 * the number of stacks expected. The fields are plain bean properties, and nothing here computes
 * expectedStacks from bundleQty.
 */
package obvatia.dto.inwatec;

import java.io.Serializable;

/**
 * A packing note line as the Inwatec packing line checks it against the delivered stacks.
 */
public class DTOPackingNoteLine implements Serializable {

	private static final long serialVersionUID = 1L;

	private long packingNoteLineID;

	private String productCode;

	private String sizeCode;

	/**
	 * The finishing method is held by description, matching finishingMethodDesc in
	 * DTODeliveredStack, rather than by a code or an ID.
	 */
	private String fmDesc;

	private int bundleQty;

	private int expectedStacks;

	public long getPackingNoteLineID() {
		return packingNoteLineID;
	}

	public void setPackingNoteLineID(long packingNoteLineID) {
		this.packingNoteLineID = packingNoteLineID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public String getFmDesc() {
		return fmDesc;
	}

	public void setFmDesc(String fmDesc) {
		this.fmDesc = fmDesc;
	}

	public int getBundleQty() {
		return bundleQty;
	}

	public void setBundleQty(int bundleQty) {
		this.bundleQty = bundleQty;
	}

	public int getExpectedStacks() {
		return expectedStacks;
	}

	public void setExpectedStacks(int expectedStacks) {
		this.expectedStacks = expectedStacks;
	}
}
