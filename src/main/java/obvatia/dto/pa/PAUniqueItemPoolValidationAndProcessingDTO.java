/*
 * One object holds both sides of a scan on a packing note line. The input side is the packing note
 * ID, the line ID, the scanned unique item code, a workstation code and a second-call flag. The
 * answer side is a question code, an error code, a wrongCustomer number and a delivered quantity.
 * All are plain mutable fields with no logic, and unset numbers read 0, strings null and the flag
 * false.
 */
package obvatia.dto.pa;

import java.io.Serializable;

/**
 * A pool item or unique bundle scanned onto a packing note line in the packing assistant, and the
 * answer: a question for the user, an error code or the delivered quantity.
 */
public class PAUniqueItemPoolValidationAndProcessingDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long pnID;

	private long packingNoteLineID;

	private String uniqueItemIdCode;

	private String wsCode;

	/**
	 * Reads false unless set; it travels with the scan data, apart from the answer fields below.
	 */
	private boolean calledSecondTime;

	/**
	 * A question held as an int code, not as text; it reads 0 when no question was set.
	 */
	private int validateQuestion;

	private String errorCode;

	/**
	 * A long rather than a boolean, so it holds a number and not a yes or no; it reads 0 when
	 * unset.
	 */
	private long wrongCustomer;

	/**
	 * An int that reads 0 both when it was never set and when it was set to 0.
	 */
	private int deliveredQty;

	public long getPnID() {
		return pnID;
	}

	public void setPnID(long pnID) {
		this.pnID = pnID;
	}

	public long getPackingNoteLineID() {
		return packingNoteLineID;
	}

	public void setPackingNoteLineID(long packingNoteLineID) {
		this.packingNoteLineID = packingNoteLineID;
	}

	public String getUniqueItemIdCode() {
		return uniqueItemIdCode;
	}

	public void setUniqueItemIdCode(String uniqueItemIdCode) {
		this.uniqueItemIdCode = uniqueItemIdCode;
	}

	public String getWsCode() {
		return wsCode;
	}

	public void setWsCode(String wsCode) {
		this.wsCode = wsCode;
	}

	public boolean isCalledSecondTime() {
		return calledSecondTime;
	}

	public void setCalledSecondTime(boolean calledSecondTime) {
		this.calledSecondTime = calledSecondTime;
	}

	public int getValidateQuestion() {
		return validateQuestion;
	}

	public void setValidateQuestion(int validateQuestion) {
		this.validateQuestion = validateQuestion;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public long getWrongCustomer() {
		return wrongCustomer;
	}

	public void setWrongCustomer(long wrongCustomer) {
		this.wrongCustomer = wrongCustomer;
	}

	public int getDeliveredQty() {
		return deliveredQty;
	}

	public void setDeliveredQty(int deliveredQty) {
		this.deliveredQty = deliveredQty;
	}
}
