/*
 * Carries one found item's ID, product and size codes, the customer's number and name, and the
 * lost and found dates as long values. Every field is mutable and unchecked, so nothing guarantees
 * that foundDate is at or after lostDate.
 */
package obvatia.dto.rest;

import java.io.Serializable;

/**
 * A pool item lost by a customer and found again, as the scan API reports it (dates in
 * milliseconds).
 */
public class LostAndFoundDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String idCode;

	private String productCode;

	private String sizeCode;

	private long customerNumber;

	private String customerName;

	/**
	 * Both dates are in milliseconds: 86,400,000 is one day, so (foundDate - lostDate) /
	 * 86,400,000 gives whole days between them, and 172,800,000 gives 2. A date never set reads 0.
	 */
	private long lostDate;

	private long foundDate;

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

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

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

	public long getLostDate() {
		return lostDate;
	}

	public void setLostDate(long lostDate) {
		this.lostDate = lostDate;
	}

	public long getFoundDate() {
		return foundDate;
	}

	public void setFoundDate(long foundDate) {
		this.foundDate = foundDate;
	}
}
