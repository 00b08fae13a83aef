package obvatia.webservice.generated.xmlbindings.removetransactionsrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the remove-transactions request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Returns an empty request with no date and includedelete false.
	 */
	public RemoveTransactionRequest createRemoveTransactionRequest() {
		return new RemoveTransactionRequest();
	}
}
