/*
 * Holds the packing note element read from a request. Because field access is chosen, JAXB fills
 * the two string fields directly, and the getters only hand them back. There is no root
 * annotation, so this element is read only when nested inside a parent.
 */
package obvatia.webservice.generated.xmlbindings.addpackingnoterequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The packing note to add: its delivery point and remark.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deliveryPointCode", "remark"})
public class Packingnote {

    // Null when the DeliveryPointCode element is missing from the document.
    @XmlElement(name = "DeliveryPointCode")
    protected String deliveryPointCode;
    @XmlElement(name = "Remark")
    protected String remark;

    public String getDeliveryPointCode() {
        return deliveryPointCode;
    }

    public String getRemark() {
        return remark;
    }
}
