package obvatia.webservice.generated.xmlbindings.systemuserrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the system user request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Registry JAXB reads to bind this package; returns an empty request.
	 */
	public SystemUserRequest createSystemUserRequest() {
		return new SystemUserRequest();
	}
}
