/*
 * Root of the increase-wearer-inventory response, in its own namespace. Callers set a WorkOrder,
 * and JAXB marshals the field directly; if it is left unset, the WorkOrder element is omitted.
 */
package obvatia.webservice.generated.xmlbindings.increasewearerinventoryresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of INCREASEWEARERINVENTORY: the work order made for the new inventory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "workOrder" })
@XmlRootElement(name = "IncreaseWearerInventoryResponse",
        namespace = "http://obvatia/webservice/generated/xmlbindings/IncreaseWearerInventoryResponse")
public class IncreaseWearerInventoryResponse {

    @XmlElement(name = "WorkOrder")
    protected WorkOrder workOrder;

    public void setWorkOrder(WorkOrder value) {
        this.workOrder = value;
    }
}
