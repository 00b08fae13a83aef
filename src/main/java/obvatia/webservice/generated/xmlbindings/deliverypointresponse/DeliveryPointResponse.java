/*
 * Binds the response root as a repeated DeliveryPointID element list that is bound straight to the
 * field and filled through the getter.
 */
package obvatia.webservice.generated.xmlbindings.deliverypointresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the delivery point web service: one ID entry per processed delivery point. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deliveryPointID"})
@XmlRootElement(name = "DeliveryPointResponse")
public class DeliveryPointResponse {

	@XmlElement(name = "DeliveryPointID")
	protected List<DeliveryPointIDType> deliveryPointID;

	// Creates the list on first use and returns the same live list; entries are added to it, and
	// an empty list writes no elements.
	public List<DeliveryPointIDType> getDeliveryPointID() {
		if (deliveryPointID == null) {
			deliveryPointID = new ArrayList<>();
		}
		return deliveryPointID;
	}
}
