package obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the standard delivery line request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * These create methods let a JAXB context built on this factory know the request, line and
	 * amount classes.
	 */
	public StandardDeliveryLineRequest createStandardDeliveryLineRequest() {
		return new StandardDeliveryLineRequest();
	}

	public StandardDeliveryLineType createStandardDeliveryLineType() {
		return new StandardDeliveryLineType();
	}

	/**
	 * StandardDeliveryAmountType only appears nested inside a line, but it is still listed here.
	 */
	public StandardDeliveryAmountType createStandardDeliveryAmountType() {
		return new StandardDeliveryAmountType();
	}
}
