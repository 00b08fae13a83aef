/*
 * Root of the standard deliveries response document; its single child wraps the product list.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliveryresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the standard deliveries web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDeliveries"})
@XmlRootElement(name = "StandardDeliveryResponse")
public class StandardDeliveryResponse {

	// If this is never set, the standardDeliveries element is left out of the output instead of
	// being written as an empty list.
	@XmlElement(name = "standardDeliveries")
	protected ArrayOfStandardDelivery standardDeliveries;

	public void setStandardDeliveries(ArrayOfStandardDelivery value) {
		this.standardDeliveries = value;
	}
}
