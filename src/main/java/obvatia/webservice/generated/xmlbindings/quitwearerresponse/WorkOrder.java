/*
 * Describes one work order in a quit-wearer response, with ID and number set through setters and
 * marshalled in that order.
 */
package obvatia.webservice.generated.xmlbindings.quitwearerresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A work order made for the quitting wearer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"workOrderID", "workOrderNumber"})
public class WorkOrder {

	// Both fields are primitive long, so each element is always written, as 0 when not set.
	@XmlElement(name = "WorkOrderID")
	protected long workOrderID;
	@XmlElement(name = "WorkOrderNumber")
	protected long workOrderNumber;

	public void setWorkOrderID(long value) {
		this.workOrderID = value;
	}

	public long getWorkOrderNumber() {
		return workOrderNumber;
	}

	public void setWorkOrderNumber(long value) {
		this.workOrderNumber = value;
	}
}
