/*
 * Binds the response root, which carries one integer quantity set by the service through its only
 * accessor.
 */
package obvatia.webservice.generated.xmlbindings.deliveryvariationresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the delivery variation web service: the resulting quantity. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"quantity"})
@XmlRootElement(name = "DeliveryVariationResponse")
public class DeliveryVariationResponse {

	// Primitive int, so Quantity is always written, as 0 when setQuantity was never called.
	@XmlElement(name = "Quantity")
	protected int quantity;

	public void setQuantity(int value) {
		this.quantity = value;
	}
}
