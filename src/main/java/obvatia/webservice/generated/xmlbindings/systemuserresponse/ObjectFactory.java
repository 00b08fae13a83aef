package obvatia.webservice.generated.xmlbindings.systemuserresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the system user response document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB finds the classes of this package through this registry. Each call returns a new, empty
	 * instance.
	 */
	public SystemUserResponse createSystemUserResponse() {
		return new SystemUserResponse();
	}
}
