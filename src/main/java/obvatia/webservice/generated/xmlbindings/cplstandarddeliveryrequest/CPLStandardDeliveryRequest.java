/*
 * Root element CPLStandardDeliveryRequest, holding a repeated list of standard deliveries, each
 * written as a StandardDelivery element.
 */
package obvatia.webservice.generated.xmlbindings.cplstandarddeliveryrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CPLSTANDARDDELIVERY: the standard deliveries of distribution points to add, modify or retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDelivery"})
@XmlRootElement(name = "CPLStandardDeliveryRequest")
public class CPLStandardDeliveryRequest {

    @XmlElement(name = "StandardDelivery")
    protected List<StandardDeliveryType> standardDelivery;

    public List<StandardDeliveryType> getStandardDelivery() {
        // The list is created on first access and returned live, so callers add deliveries to it;
        // an empty list produces a root element with no children.
        if (standardDelivery == null) {
            standardDelivery = new ArrayList<>();
        }
        return standardDelivery;
    }
}
