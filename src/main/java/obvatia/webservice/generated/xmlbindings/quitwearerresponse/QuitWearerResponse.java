package obvatia.webservice.generated.xmlbindings.quitwearerresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the quit-wearer web service: the work orders made for quitting the wearer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"workOrder"})
@XmlRootElement(name = "QuitWearerResponse")
public class QuitWearerResponse {

	@XmlElement(name = "WorkOrder")
	protected List<WorkOrder> workOrder;

	// Never returns null. The live list is created on first call, and callers add work orders to
	// it, as there is no setter.
	public List<WorkOrder> getWorkOrder() {
		if (workOrder == null) {
			workOrder = new ArrayList<>();
		}
		return workOrder;
	}
}
