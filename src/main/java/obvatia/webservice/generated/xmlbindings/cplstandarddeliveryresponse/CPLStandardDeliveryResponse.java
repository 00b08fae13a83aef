/*
 * Root element CPLStandardDeliveryResponse, holding a repeated list of ID entries for standard
 * deliveries.
 */
package obvatia.webservice.generated.xmlbindings.cplstandarddeliveryresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document CPLSTANDARDDELIVERY: the IDs of the standard deliveries, with the deliveries when they were retrieved.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDelivery"})
@XmlRootElement(name = "CPLStandardDeliveryResponse")
public class CPLStandardDeliveryResponse {

    // Items use the same StandardDelivery element name as in the request, but each one holds a
    // StandardDelivery_ID and an optional nested StandardDelivery. The response therefore nests
    // StandardDelivery inside StandardDelivery.
    @XmlElement(name = "StandardDelivery")
    protected List<StandardDeliveryIDType> standardDelivery;

    public List<StandardDeliveryIDType> getStandardDelivery() {
        if (standardDelivery == null) {
            standardDelivery = new ArrayList<>();
        }
        return standardDelivery;
    }
}
