/*
 * The created work order, written as its number and then its ID. Both are primitive longs, so each
 * element is always present and holds 0 if its setter was never called.
 */
package obvatia.webservice.generated.xmlbindings.addwearerinventoryresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The created work order: its number and ID.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"workOrderNumber", "workOrderID"})
public class WorkOrder {

    @XmlElement(name = "WorkOrderNumber")
    protected long workOrderNumber;
    @XmlElement(name = "WorkOrder_ID")
    protected long workOrderID;

    public void setWorkOrderNumber(long value) {
        this.workOrderNumber = value;
    }

    public void setWorkOrderID(long value) {
        this.workOrderID = value;
    }
}
