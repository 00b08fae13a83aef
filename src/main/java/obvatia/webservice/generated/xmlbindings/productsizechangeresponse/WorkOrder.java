/*
 * Binds the work order created by a product size change, writing its ID and then its number. Both
 * are primitive longs, so an unset one is still written as 0; the setters just store the values.
 */
package obvatia.webservice.generated.xmlbindings.productsizechangeresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * ID and number of a work order made by the request.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "workOrderID", "workOrderNumber" })
public class WorkOrder {

    @XmlElement(name = "WorkOrder_ID")
    protected long workOrderID;
    @XmlElement(name = "WorkOrderNumber")
    protected long workOrderNumber;

    public void setWorkOrderID(long value) {
        this.workOrderID = value;
    }

    public void setWorkOrderNumber(long value) {
        this.workOrderNumber = value;
    }
}
