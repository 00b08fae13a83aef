/*
 * Registers the delivery variation request bindings with JAXB, returning a new empty root or
 * nested record.
 */
package obvatia.webservice.generated.xmlbindings.deliveryvariationrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the delivery variation request bindings. */
@XmlRegistry
public class ObjectFactory {

	public DeliveryVariationRequest createDeliveryVariationRequest() {
		return new DeliveryVariationRequest();
	}

	/**
	 * Returns a new empty nested Deliveryvariation record.
	 */
	public DeliveryVariationRequest.Deliveryvariation createDeliveryVariationRequestDeliveryvariation() {
		return new DeliveryVariationRequest.Deliveryvariation();
	}
}
