/*
 * Root element of the PRODUCTSIZECHANGE response, placed in the namespace given on XmlRootElement.
 * It holds a list of WearerInventory_ID values followed by an optional WorkOrder. IDs are added
 * through the lazy list getter and the work order through setWorkOrder; a null work order is left
 * out.
 */
package obvatia.webservice.generated.xmlbindings.productsizechangeresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PRODUCTSIZECHANGE: the IDs of the changed inventory lines and the work order made.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "wearerInventoryID", "workOrder" })
@XmlRootElement(name = "ProductSizeChangeResponse",
        namespace = "http://obvatia/webservice/generated/xmlbindings/ProductSizeChangeResponse")
public class ProductSizeChangeResponse {

    @XmlElement(name = "WearerInventory_ID")
    protected List<Long> wearerInventoryID;
    @XmlElement(name = "WorkOrder")
    protected WorkOrder workOrder;

    // Creates the list on the first call and returns the same live list after that, so added IDs
    // are marshalled in insertion order.
    public List<Long> getWearerInventoryID() {
        if (wearerInventoryID == null) {
            wearerInventoryID = new ArrayList<Long>();
        }
        return this.wearerInventoryID;
    }

    public void setWorkOrder(WorkOrder value) {
        this.workOrder = value;
    }
}
