package obvatia.webservice.generated.xmlbindings.addwearerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the add-wearer response document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Returns a new empty response. JAXB finds the bound class through this registry.
	 */
	public AddWearerResponse createAddWearerResponse() {
		return new AddWearerResponse();
	}
}
