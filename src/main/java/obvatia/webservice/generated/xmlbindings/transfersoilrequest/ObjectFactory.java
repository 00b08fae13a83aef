package obvatia.webservice.generated.xmlbindings.transfersoilrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the transfer-soil request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB finds the request root through this registry. A new instance holds no soil count IDs.
	 */
	public TransferSoilRequest createTransferSoilRequest() {
		return new TransferSoilRequest();
	}
}
