package obvatia.webservice.generated.xmlbindings.deliverypointrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the delivery point web service: the delivery points to add, modify, remove or retrieve. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deliveryPoint"})
@XmlRootElement(name = "DeliveryPointRequest")
public class DeliveryPointRequest {

	@XmlElement(name = "DeliveryPoint")
	protected List<DeliveryPointType> deliveryPoint;

	// Never null. Several delivery points may be sent in one request, and an empty request yields
	// an empty list. Add entries to the returned list directly.
	public List<DeliveryPointType> getDeliveryPoint() {
		if (deliveryPoint == null) {
			deliveryPoint = new ArrayList<>();
		}
		return deliveryPoint;
	}
}
