/*
 * Root of the add-inventory response: one ID per added inventory line, then the created work
 * order. Callers add IDs to the list returned by the getter and set the work order before
 * marshalling.
 */
package obvatia.webservice.generated.xmlbindings.addwearerinventoryresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document ADDWEARERINVENTORY: the IDs of the added inventory lines and the created work order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"wearerInventoryID", "workOrder"})
@XmlRootElement(name = "AddWearerInventoryResponse")
public class AddWearerInventoryResponse {

    // Each Long in the list is written as a separate WearerInventory_ID element, in list order.
    @XmlElement(name = "WearerInventory_ID")
    protected List<Long> wearerInventoryID;
    @XmlElement(name = "WorkOrder")
    protected WorkOrder workOrder;

    // There is no setter, so IDs are added to the list this returns; it is created on first call
    // and never null.
    public List<Long> getWearerInventoryID() {
        if (wearerInventoryID == null) {
            wearerInventoryID = new ArrayList<>();
        }
        return wearerInventoryID;
    }

    public void setWorkOrder(WorkOrder value) {
        this.workOrder = value;
    }
}
