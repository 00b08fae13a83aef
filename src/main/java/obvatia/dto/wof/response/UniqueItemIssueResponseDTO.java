/*
 * Serves both the issue of a garment and the check of its secondary ID code with one bean, so one
 * response shape carries the item's ID and codes, a valid flag with a message, the filled quantity
 * and the print queue IDs. Fields that are never set keep their zero, false or null defaults.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a work order fulfillment device about a garment it issues or whose secondary ID
 * code it validates.
 */
public class UniqueItemIssueResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long uniqueItemID;

	private String idCode;

	private String secondaryIdCode;

	/**
	 * Defaults to false, so a response whose flag is never set reads as not valid.
	 */
	private boolean valid;

	private String message;

	private int quantityFilled;

	/**
	 * Held by reference with no copy, and null until its setter runs.
	 */
	private List<Long> printQueueIDs;

	public long getUniqueItemID() {
		return uniqueItemID;
	}

	public void setUniqueItemID(long uniqueItemID) {
		this.uniqueItemID = uniqueItemID;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getSecondaryIdCode() {
		return secondaryIdCode;
	}

	public void setSecondaryIdCode(String secondaryIdCode) {
		this.secondaryIdCode = secondaryIdCode;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getQuantityFilled() {
		return quantityFilled;
	}

	public void setQuantityFilled(int quantityFilled) {
		this.quantityFilled = quantityFilled;
	}

	public List<Long> getPrintQueueIDs() {
		return printQueueIDs;
	}

	public void setPrintQueueIDs(List<Long> printQueueIDs) {
		this.printQueueIDs = printQueueIDs;
	}
}
