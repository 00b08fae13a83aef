package obvatia.webservice.generated.xmlbindings.transfersoilresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the transfer-soil response document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB finds the response root through this registry. A new instance holds no statuses.
	 */
	public TransferSoilResponse createTransferSoilResponse() {
		return new TransferSoilResponse();
	}
}
