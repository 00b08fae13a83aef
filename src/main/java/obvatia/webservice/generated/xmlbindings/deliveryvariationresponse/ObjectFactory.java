package obvatia.webservice.generated.xmlbindings.deliveryvariationresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the delivery variation response bindings. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Each call returns a new response with quantity 0.
	 */
	public DeliveryVariationResponse createDeliveryVariationResponse() {
		return new DeliveryVariationResponse();
	}
}
