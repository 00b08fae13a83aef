/*
 * Holds one printed line as a mutable bean. ECAPrintNoteDTO carries a list of them, and the values
 * are set one by one with no checks.
 */
package obvatia.dto.eca;

import java.io.Serializable;

/**
 * One line of a packing note as the exchange cart assistant prints it.
 */
public class ECANoteLineDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String productDescription;

	/**
	 * This is an order value for the line; this class does not sort the list it sits in.
	 */
	private int sequenceNumber;

	private String sizeDescription;

	/**
	 * A plain int, so a line that never got an amount reads 0.
	 */
	private int toBeDeliveredAmount;

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getSizeDescription() {
		return sizeDescription;
	}

	public void setSizeDescription(String sizeDescription) {
		this.sizeDescription = sizeDescription;
	}

	public int getToBeDeliveredAmount() {
		return toBeDeliveredAmount;
	}

	public void setToBeDeliveredAmount(int toBeDeliveredAmount) {
		this.toBeDeliveredAmount = toBeDeliveredAmount;
	}
}
