/*
 * Binds one entry of the delivery stop response: a DeliveryStopID followed by the delivery stop
 * data it refers to, reusing the request's DeliveryStopType.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystopresponse;

import obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest.DeliveryStopType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A temporary delivery stop by ID with its data. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deliveryStopID", "deliveryStop"})
public class DelStopType {

	// A primitive long, so it reads as 0 when the DeliveryStopID element is absent and is always
	// written on output.
	@XmlElement(name = "DeliveryStopID")
	protected long deliveryStopID;
	@XmlElement(name = "DeliveryStop")
	protected DeliveryStopType deliveryStop;

	public void setDeliveryStopID(long value) {
		this.deliveryStopID = value;
	}

	public DeliveryStopType getDeliveryStop() {
		return deliveryStop;
	}

	public void setDeliveryStop(DeliveryStopType value) {
		this.deliveryStop = value;
	}
}
