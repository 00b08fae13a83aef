package obvatia.webservice.generated.xmlbindings.usergroupresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Creates the JAXB bindings of the user group response document. */
@XmlRegistry
public class ObjectFactory {

	public UserGroupResponse createUserGroupResponse() {
		return new UserGroupResponse();
	}

	public UserGroupType createUserGroupType() {
		return new UserGroupType();
	}

	/**
	 * BusinessUnits is a static nested class, so JAXB can create it without a UserGroupType
	 * instance.
	 */
	public UserGroupType.BusinessUnits createUserGroupTypeBusinessUnits() {
		return new UserGroupType.BusinessUnits();
	}
}
