/*
 * Root of the increase-wearer-inventory request. JAXB sets its one field on unmarshalling, and
 * getWearerEmployment returns null when that element is missing, so check for null before reading
 * the nested data.
 */
package obvatia.webservice.generated.xmlbindings.increasewearerinventoryrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document INCREASEWEARERINVENTORY: the wearer employment whose inventory grows.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "wearerEmployment" })
@XmlRootElement(name = "IncreaseWearerInventoryRequest")
public class IncreaseWearerInventoryRequest {

    @XmlElement(name = "WearerEmployment")
    protected WearerEmployment wearerEmployment;

    public WearerEmployment getWearerEmployment() {
        return wearerEmployment;
    }
}
