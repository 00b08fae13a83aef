/*
 * Root element of the add-locker request; JAXB fills its one Locker child from the document, and
 * callers read it only through the getter.
 */
package obvatia.webservice.generated.xmlbindings.addlockerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document ADDLOCKER: the locker to add.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"locker"})
@XmlRootElement(name = "AddLockerRequest")
public class AddLockerRequest {

    // Null when the request has no Locker element.
    @XmlElement(name = "Locker")
    protected Locker locker;

    public Locker getLocker() {
        return locker;
    }
}
