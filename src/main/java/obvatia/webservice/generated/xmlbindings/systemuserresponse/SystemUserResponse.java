/*
 * Holds the user name and its two flags for the reply; unlike the request type, the flags are
 * primitives, so they default to false and always marshal as true or false.
 */
package obvatia.webservice.generated.xmlbindings.systemuserresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the system user web service: the user with its locked-out and active flags. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"userName", "lockedOut", "active"})
@XmlRootElement(name = "SystemUserResponse")
public class SystemUserResponse {

	@XmlElement(name = "UserName")
	protected String userName;
	@XmlElement(name = "LockedOut")
	protected boolean lockedOut;
	@XmlElement(name = "Active")
	protected boolean active;

	// The value set here is written out as the UserName element; null leaves that element out.
	public void setUserName(String value) {
		this.userName = value;
	}

	public boolean isLockedOut() {
		return lockedOut;
	}

	public void setLockedOut(boolean value) {
		this.lockedOut = value;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean value) {
		this.active = value;
	}
}
