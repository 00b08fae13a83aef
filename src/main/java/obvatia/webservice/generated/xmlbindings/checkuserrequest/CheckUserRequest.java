/*
 * Holds the single user name read from a CheckUserRequest XML root element. JAXB fills the field
 * directly, and callers can only read it back through the getter, because there is no setter.
 */
package obvatia.webservice.generated.xmlbindings.checkuserrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CHECKUSER: the name of the user to check.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"userName"})
@XmlRootElement(name = "CheckUserRequest")
public class CheckUserRequest {

    @XmlElement(name = "UserName")
    protected String userName;

    public String getUserName() {
        return userName;
    }
}
