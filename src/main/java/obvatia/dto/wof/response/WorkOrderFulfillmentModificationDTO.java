/*
 * Describes one modification requested for a work order line, linked by the line's ID and given as
 * a numeric type with a code and a description.
 */
package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * A modification requested for a work order line, for the work order fulfillment device.
 */
public class WorkOrderFulfillmentModificationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workOrderLineID;

	/**
	 * The int is passed through unchanged; this bean gives its values no meaning, and it is 0 when
	 * unset.
	 */
	private int type;

	private String code;

	private String description;

	public long getWorkOrderLineID() {
		return workOrderLineID;
	}

	public void setWorkOrderLineID(long workOrderLineID) {
		this.workOrderLineID = workOrderLineID;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
