/*
 * Root element of the add-locker response; code sets the ID of the new locker, and JAXB writes it
 * as the only child, Locker_ID.
 */
package obvatia.webservice.generated.xmlbindings.addlockerresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document ADDLOCKER: the ID of the added locker.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"lockerID"})
@XmlRootElement(name = "AddLockerResponse")
public class AddLockerResponse {

    // Primitive, so it is written as 0 when never set.
    @XmlElement(name = "Locker_ID")
    protected long lockerID;

    public void setLockerID(long value) {
        this.lockerID = value;
    }
}
