/*
 * Holds one countable line as a plain mutable bean that travels both ways.
 * ECAScanContainerResponseDTO carries lists of it to the device, and ECAProcessCountsRequestDTO
 * sends lists of it back. The values are set one by one with no checks.
 */
package obvatia.dto.eca;

import java.io.Serializable;

/**
 * One product line of a distribution point as the exchange cart assistant counts it.
 */
public class ECACountLineDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long plpdID;

	/**
	 * This is an order value for the line; nothing in this class sorts by it.
	 */
	private int countSequence;

	private String productCode;

	private String sizeCode;

	private String finishingMethodCode;

	/**
	 * The three amounts are separate ints, and none is derived from another here. Each defaults to
	 * 0, so an unset actual count cannot be told apart from a count of zero.
	 */
	private int normStockLevel;

	private int standardAmount;

	private int actualCount;

	public long getPlpdID() {
		return plpdID;
	}

	public void setPlpdID(long plpdID) {
		this.plpdID = plpdID;
	}

	public int getCountSequence() {
		return countSequence;
	}

	public void setCountSequence(int countSequence) {
		this.countSequence = countSequence;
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

	public String getFinishingMethodCode() {
		return finishingMethodCode;
	}

	public void setFinishingMethodCode(String finishingMethodCode) {
		this.finishingMethodCode = finishingMethodCode;
	}

	public int getNormStockLevel() {
		return normStockLevel;
	}

	public void setNormStockLevel(int normStockLevel) {
		this.normStockLevel = normStockLevel;
	}

	public int getStandardAmount() {
		return standardAmount;
	}

	public void setStandardAmount(int standardAmount) {
		this.standardAmount = standardAmount;
	}

	public int getActualCount() {
		return actualCount;
	}

	public void setActualCount(int actualCount) {
		this.actualCount = actualCount;
	}
}
