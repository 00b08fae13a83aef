/*
 * Registers the response-side bindings with JAXB, returning a new empty response root or ID entry.
 */
package obvatia.webservice.generated.xmlbindings.deliverypointresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the delivery point response bindings. */
@XmlRegistry
public class ObjectFactory {

	public DeliveryPointResponse createDeliveryPointResponse() {
		return new DeliveryPointResponse();
	}

	public DeliveryPointIDType createDeliveryPointIDType() {
		return new DeliveryPointIDType();
	}
}
