package obvatia.webservice.generated.xmlbindings.usergrouprequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the user group request document. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB finds the request root through this registry.
	 */
	public UserGroupRequest createUserGroupRequest() {
		return new UserGroupRequest();
	}
}
