/*
 * Carries the answer to a user check as the CheckUserResponse root element. Callers fill it only
 * through the setters, and JAXB writes the four fields straight to XML in the order UserName,
 * FullName, SystemUser_ID, Language_ID.
 */
package obvatia.webservice.generated.xmlbindings.checkuserresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document CHECKUSER: the checked user, or -1 IDs when it is unknown.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"userName", "fullName", "systemUserID", "languageID"})
@XmlRootElement(name = "CheckUserResponse")
public class CheckUserResponse {

    @XmlElement(name = "UserName")
    protected String userName;
    @XmlElement(name = "FullName")
    protected String fullName;
    // This is a boxed Long, so a null ID leaves the element out of the XML instead of writing
    // zero.
    @XmlElement(name = "SystemUser_ID")
    protected Long systemUserID;
    @XmlElement(name = "Language_ID")
    protected Long languageID;

    public void setUserName(String value) {
        this.userName = value;
    }

    public void setFullName(String value) {
        this.fullName = value;
    }

    public void setSystemUserID(Long value) {
        this.systemUserID = value;
    }

    public void setLanguageID(Long value) {
        this.languageID = value;
    }
}
