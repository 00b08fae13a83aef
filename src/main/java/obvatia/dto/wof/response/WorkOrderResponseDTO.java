/*
 * Answers a scanned work order with its ID and number, the customer number and name, the wearer
 * employment ID, the needed date and a remark, plus a list of WorkOrderLineDTO lines that each
 * carry their own nested layouts, emblems and modifications. It is filled through setters and
 * holds the data as given.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;
import java.util.List;

/**
 * The answer to a work order fulfillment device that scanned a work order: the work order and its
 * lines still to fill.
 */
public class WorkOrderResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workOrderID;

	private long workOrderNumber;

	private long customerNumber;

	private String customerName;

	private long wearerEmploymentID;

	/**
	 * Held as a bare long rather than a date type, so any conversion happens outside this bean; it
	 * is 0 when unset.
	 */
	private long neededDate;

	private String remark;

	/**
	 * Stored and returned by reference and null until set, so an empty list and a missing one are
	 * different states for the reader.
	 */
	private List<WorkOrderLineDTO> workOrderLines;

	public long getWorkOrderID() {
		return workOrderID;
	}

	public void setWorkOrderID(long workOrderID) {
		this.workOrderID = workOrderID;
	}

	public long getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(long workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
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

	public long getWearerEmploymentID() {
		return wearerEmploymentID;
	}

	public void setWearerEmploymentID(long wearerEmploymentID) {
		this.wearerEmploymentID = wearerEmploymentID;
	}

	public long getNeededDate() {
		return neededDate;
	}

	public void setNeededDate(long neededDate) {
		this.neededDate = neededDate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<WorkOrderLineDTO> getWorkOrderLines() {
		return workOrderLines;
	}

	public void setWorkOrderLines(List<WorkOrderLineDTO> workOrderLines) {
		this.workOrderLines = workOrderLines;
	}
}
