package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The request of a work order fulfillment device to scan a work order: its number in the business
 * unit of the workstation.
 */
public class WorkOrderRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String workstationCode;

	/**
	 * The work order's number, not its ID; it is taken within the business unit of
	 * workstationCode.
	 */
	private long workOrderNumber;

	public String getWorkstationCode() {
		return workstationCode;
	}

	public void setWorkstationCode(String workstationCode) {
		this.workstationCode = workstationCode;
	}

	public long getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(long workOrderNumber) {
		this.workOrderNumber = workOrderNumber;
	}
}
