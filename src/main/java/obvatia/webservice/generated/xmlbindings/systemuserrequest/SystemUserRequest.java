/*
 * Carries a user name plus two optional flags; the flags are Boolean objects, so an omitted
 * element stays null and can be told apart from an explicit false.
 */
package obvatia.webservice.generated.xmlbindings.systemuserrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the system user web service: a user by name and the locked-out and active flags to set. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"userName", "lockedOut", "active"})
@XmlRootElement(name = "SystemUserRequest")
public class SystemUserRequest {

	@XmlElement(name = "UserName")
	protected String userName;
	@XmlElement(name = "LockedOut")
	protected Boolean lockedOut;
	@XmlElement(name = "Active")
	protected Boolean active;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String value) {
		this.userName = value;
	}

	// May return null, so unboxing the result straight into a boolean throws NullPointerException
	// when LockedOut was absent.
	public Boolean isLockedOut() {
		return lockedOut;
	}

	public void setLockedOut(Boolean value) {
		this.lockedOut = value;
	}

	public Boolean isActive() {
		return active;
	}

	public void setActive(Boolean value) {
		this.active = value;
	}
}
