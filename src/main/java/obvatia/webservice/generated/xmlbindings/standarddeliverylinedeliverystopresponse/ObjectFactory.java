package obvatia.webservice.generated.xmlbindings.standarddeliverylinedeliverystopresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the standard delivery line delivery stop response document. */
@XmlRegistry
public class ObjectFactory {

	public StandardDeliveryLineDeliveryStopResponse createStandardDeliveryLineDeliveryStopResponse() {
		return new StandardDeliveryLineDeliveryStopResponse();
	}

	/**
	 * Returns an entry with ID 0 and no stop data attached.
	 */
	public DelStopType createDelStopType() {
		return new DelStopType();
	}
}
