package obvatia.webservice.generated.xmlbindings.decreasewearerinventoryresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the decrease wearer inventory response bindings. */
@XmlRegistry
public class ObjectFactory {

	public DecreaseWearerInventoryResponse createDecreaseWearerInventoryResponse() {
		return new DecreaseWearerInventoryResponse();
	}

	/**
	 * Wearer is not a root element, so it is only written inside the response.
	 */
	public Wearer createWearer() {
		return new Wearer();
	}
}
