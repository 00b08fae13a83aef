package obvatia.webservice.generated.xmlbindings.standarddeliveryrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the standard deliveries request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * The nested Consumptionpointdelivery class is reached through the field of
	 * StandardDeliveryRequest.
	 */
	public StandardDeliveryRequest createStandardDeliveryRequest() {
		return new StandardDeliveryRequest();
	}
}
