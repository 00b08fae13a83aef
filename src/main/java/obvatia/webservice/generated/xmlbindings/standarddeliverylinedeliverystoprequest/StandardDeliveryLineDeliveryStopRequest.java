/*
 * Binds the root element of the delivery stop request, which wraps any number of DeliveryStop
 * entries in one document.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the temporary delivery stops of standard delivery lines. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deliveryStop"})
@XmlRootElement(name = "StandardDeliveryLineDeliveryStopRequest")
public class StandardDeliveryLineDeliveryStopRequest {

	@XmlElement(name = "DeliveryStop")
	protected List<DeliveryStopType> deliveryStop;

	// Creates the list on first use, so it is never null; callers add stops to the returned list
	// itself, and JAXB writes its entries in list order.
	public List<DeliveryStopType> getDeliveryStop() {
		if (deliveryStop == null) {
			deliveryStop = new ArrayList<>();
		}
		return deliveryStop;
	}
}
