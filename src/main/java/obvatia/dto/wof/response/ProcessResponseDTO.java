/*
 * Holds what a device gets back after a garment is generated or processed: the work order line and
 * unique item involved, the ID code, the filled quantity and the print queue IDs. It is filled
 * through setters, and each field starts at zero or null until it is set.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a work order fulfillment device that generated or processed a garment.
 */
public class ProcessResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workOrderLineID;

	private long uniqueItemID;

	private String idCode;

	private int quantityFilled;

	/**
	 * The setter stores the caller's list itself and the getter hands back that same list, so
	 * later changes to it show up here; it stays null until set.
	 */
	private List<Long> printQueueIDs;

	public long getWorkOrderLineID() {
		return workOrderLineID;
	}

	public void setWorkOrderLineID(long workOrderLineID) {
		this.workOrderLineID = workOrderLineID;
	}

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
