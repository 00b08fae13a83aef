/*
 * Root of the inactivate-locker request. JAXB sets the single Locker field directly when
 * unmarshalling, and the getter returns null when the Locker element is absent.
 */
package obvatia.webservice.generated.xmlbindings.inactivatelockerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document INACTIVATELOCKER: the locker to take out of use.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "locker" })
@XmlRootElement(name = "InactivateLockerRequest")
public class InactivateLockerRequest {

    @XmlElement(name = "Locker")
    protected Locker locker;

    public Locker getLocker() {
        return locker;
    }
}
