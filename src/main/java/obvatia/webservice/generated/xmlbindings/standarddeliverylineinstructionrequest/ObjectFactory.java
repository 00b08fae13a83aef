package obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the standard delivery line instruction request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB finds this package's classes through these create methods when a context is built on
	 * the factory.
	 */
	public StandardDeliveryLineInstructionRequest createStandardDeliveryLineInstructionRequest() {
		return new StandardDeliveryLineInstructionRequest();
	}

	public StandardDeliveryLineType createStandardDeliveryLineType() {
		return new StandardDeliveryLineType();
	}
}
