/*
 * Wraps the user details that make up the response; each SystemUser child element becomes one list
 * entry, in document order.
 */
package obvatia.webservice.generated.xmlbindings.systemuserdetailresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the system user detail web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"systemUser"})
@XmlRootElement(name = "SystemUserResponse")
public class SystemUserResponse {

	@XmlElement(name = "SystemUser")
	protected List<SystemUserDetailType> systemUser;

	// Creates the list on first call and returns the live list, so callers add users by changing
	// it; an empty list marshals to no SystemUser elements.
	public List<SystemUserDetailType> getSystemUser() {
		if (systemUser == null) {
			systemUser = new ArrayList<>();
		}
		return systemUser;
	}
}
