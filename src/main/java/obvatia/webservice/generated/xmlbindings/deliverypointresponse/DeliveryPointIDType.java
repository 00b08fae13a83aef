/*
 * Pairs a numeric ID with an optional delivery point record for the response; fields are
 * marshalled directly and written in propOrder order, ID first.
 */
package obvatia.webservice.generated.xmlbindings.deliverypointresponse;

import obvatia.webservice.generated.xmlbindings.deliverypointrequest.DeliveryPointType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** ID of a delivery point, with its data on retrieve. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"deliveryPointID", "deliveryPoint"})
public class DeliveryPointIDType {

	// Primitive, so it is always written, as 0 when never set.
	@XmlElement(name = "DeliveryPointID")
	protected long deliveryPointID;
	// Written only when non-null; left null, the entry carries the ID alone.
	@XmlElement(name = "DeliveryPoint")
	protected DeliveryPointType deliveryPoint;

	public void setDeliveryPointID(long value) {
		this.deliveryPointID = value;
	}

	public void setDeliveryPoint(DeliveryPointType value) {
		this.deliveryPoint = value;
	}
}
