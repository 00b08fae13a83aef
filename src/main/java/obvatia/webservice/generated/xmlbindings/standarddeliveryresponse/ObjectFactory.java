/*
 * Gives JAXB and callers a factory for each of the three response classes; each method returns a
 * new, empty instance.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliveryresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the standard deliveries response document. */
@XmlRegistry
public class ObjectFactory {

	public StandardDeliveryResponse createStandardDeliveryResponse() {
		return new StandardDeliveryResponse();
	}

	public ArrayOfStandardDelivery createArrayOfStandardDelivery() {
		return new ArrayOfStandardDelivery();
	}

	public StandardDeliveryProduct createStandardDeliveryProduct() {
		return new StandardDeliveryProduct();
	}
}
