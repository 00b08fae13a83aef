/*
 * Binds the root element of the delivery stop response, which holds any number of DeliveryStop
 * entries of type DelStopType.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystopresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the temporary delivery stops of standard delivery lines. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deliveryStop"})
@XmlRootElement(name = "StandardDeliveryLineDeliveryStopResponse")
public class StandardDeliveryLineDeliveryStopResponse {

	@XmlElement(name = "DeliveryStop")
	protected List<DelStopType> deliveryStop;

	// Creates the list lazily, so it never returns null; the returned list is the one held and
	// marshalled, so entries added to it appear in the response.
	public List<DelStopType> getDeliveryStop() {
		if (deliveryStop == null) {
			deliveryStop = new ArrayList<>();
		}
		return deliveryStop;
	}
}
