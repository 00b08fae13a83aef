package obvatia.webservice.generated.xmlbindings.standarddeliverylineresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the standard delivery line response document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * This has the same method names as the instruction response factory. The package imported
	 * decides which response type is built.
	 */
	public StandardDeliveryLineResponse createStandardDeliveryLineResponse() {
		return new StandardDeliveryLineResponse();
	}

	public StandardDeliveryLineIDType createStandardDeliveryLineIDType() {
		return new StandardDeliveryLineIDType();
	}
}
