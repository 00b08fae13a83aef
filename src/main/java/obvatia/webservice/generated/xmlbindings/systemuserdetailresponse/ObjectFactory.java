package obvatia.webservice.generated.xmlbindings.systemuserdetailresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the system user detail response document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Registry JAXB reads to bind this package; each method returns a new, empty instance.
	 */
	public SystemUserResponse createSystemUserResponse() {
		return new SystemUserResponse();
	}

	public SystemUserDetailType createSystemUserDetailType() {
		return new SystemUserDetailType();
	}
}
