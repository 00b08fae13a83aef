package obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the standard delivery line instruction response document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * This has the same method names as the factory in standarddeliverylineresponse. The package
	 * imported decides which response type is created.
	 */
	public StandardDeliveryLineResponse createStandardDeliveryLineResponse() {
		return new StandardDeliveryLineResponse();
	}

	public StandardDeliveryLineIDType createStandardDeliveryLineIDType() {
		return new StandardDeliveryLineIDType();
	}
}
