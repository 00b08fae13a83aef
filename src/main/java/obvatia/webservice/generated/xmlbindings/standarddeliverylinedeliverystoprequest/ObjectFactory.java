package obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystoprequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the standard delivery line delivery stop request document. */
@XmlRegistry
public class ObjectFactory {

	public StandardDeliveryLineDeliveryStopRequest createStandardDeliveryLineDeliveryStopRequest() {
		return new StandardDeliveryLineDeliveryStopRequest();
	}

	/**
	 * Returns an empty stop whose standard delivery line stays null until set. The response type
	 * DelStopType wraps this class.
	 */
	public DeliveryStopType createDeliveryStopType() {
		return new DeliveryStopType();
	}

	public StandardDeliveryLineType createStandardDeliveryLineType() {
		return new StandardDeliveryLineType();
	}
}
