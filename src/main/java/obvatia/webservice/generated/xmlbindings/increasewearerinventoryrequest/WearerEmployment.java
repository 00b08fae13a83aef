/*
 * Employment nested in the inventory request. It carries the inventory lines to add and a work
 * order request whose type comes from another package. JAXB fills all fields directly, and callers
 * read them through the getters.
 */
package obvatia.webservice.generated.xmlbindings.increasewearerinventoryrequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.workorderrequesttype.WorkOrderRequestType;

/**
 * A wearer employment with the inventory lines to add and the work order that delivers them.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customerNumber", "wearerNumber", "sequenceNumber", "wearerInventory", "workOrderRequest"
})
public class WearerEmployment {

    // The customer and wearer numbers are primitives, so each reads as 0 when its element is
    // absent.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "WearerNumber")
    protected long wearerNumber;
    // Null when the SequenceNumber element is absent.
    @XmlElement(name = "SequenceNumber")
    protected BigInteger sequenceNumber;
    @XmlElement(name = "WearerInventory")
    protected List<WearerInventory> wearerInventory;
    @XmlElement(name = "WorkOrderRequest")
    protected WorkOrderRequestType workOrderRequest;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public long getWearerNumber() {
        return wearerNumber;
    }

    public BigInteger getSequenceNumber() {
        return sequenceNumber;
    }

    // Returns the live list, creating an empty one if no WearerInventory element was read, so
    // callers can loop over it without a null check.
    public List<WearerInventory> getWearerInventory() {
        if (wearerInventory == null) {
            wearerInventory = new ArrayList<WearerInventory>();
        }
        return this.wearerInventory;
    }

    public WorkOrderRequestType getWorkOrderRequest() {
        return workOrderRequest;
    }
}
