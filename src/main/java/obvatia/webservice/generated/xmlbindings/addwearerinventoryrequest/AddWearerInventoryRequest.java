/*
 * Root of the add-inventory request. It holds one wearer employment, which in turn carries the
 * inventory lines and a work order request.
 */
package obvatia.webservice.generated.xmlbindings.addwearerinventoryrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document ADDWEARERINVENTORY: the employment of a wearer with the inventory to add.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"wearerEmployment"})
@XmlRootElement(name = "AddWearerInventoryRequest")
public class AddWearerInventoryRequest {

    // Null when the document has no WearerEmployment element, so callers reading it must check for
    // null.
    @XmlElement(name = "WearerEmployment")
    protected WearerEmployment wearerEmployment;

    public WearerEmployment getWearerEmployment() {
        return wearerEmployment;
    }
}
