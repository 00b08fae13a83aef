/*
 * Root element of the user group response. It holds a list of user group entries, which JAXB fills
 * and writes directly through the field as repeated UserGroup elements.
 */
package obvatia.webservice.generated.xmlbindings.usergroupresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the user group web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"userGroup"})
@XmlRootElement(name = "UserGroupResponse")
public class UserGroupResponse {

	@XmlElement(name = "UserGroup")
	protected List<UserGroupType> userGroup;

	// Creates the list on first call and returns the live list, so callers add entries to it
	// directly. A null list and an empty list both write no UserGroup element.
	public List<UserGroupType> getUserGroup() {
		if (userGroup == null) {
			userGroup = new ArrayList<>();
		}
		return userGroup;
	}
}
