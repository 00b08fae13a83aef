/*
 * Pairs a standard delivery's numeric ID with the delivery itself, reusing the request's
 * StandardDeliveryType so the returned delivery has the request's shape.
 */
package obvatia.webservice.generated.xmlbindings.cplstandarddeliveryresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest.StandardDeliveryType;

/**
 * The ID of a standard delivery, with the delivery when it was retrieved.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDeliveryID", "standardDelivery"})
public class StandardDeliveryIDType {

    // Primitive long, so StandardDelivery_ID is always written, as 0 if never set.
    @XmlElement(name = "StandardDelivery_ID")
    protected long standardDeliveryID;
    // A null value leaves the nested StandardDelivery out, so an entry can carry the ID alone.
    @XmlElement(name = "StandardDelivery")
    protected StandardDeliveryType standardDelivery;

    public void setStandardDeliveryID(long value) {
        this.standardDeliveryID = value;
    }

    public void setStandardDelivery(StandardDeliveryType value) {
        this.standardDelivery = value;
    }
}
