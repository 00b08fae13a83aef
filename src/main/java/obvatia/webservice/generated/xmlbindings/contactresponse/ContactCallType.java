/*
 * Holds one entry of the ContactCallList, a contact's call number and status, which JAXB reads and
 * writes directly through the fields with CallNumber first.
 */
package obvatia.webservice.generated.xmlbindings.contactresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The call number and status of an added or modified contact.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"callNumber", "status"})
public class ContactCallType {

    // Because this is a primitive long, an unset call number is still written, as 0.
    @XmlElement(name = "CallNumber")
    protected long callNumber;
    @XmlElement(name = "Status")
    protected String status;

    public void setCallNumber(long value) {
        this.callNumber = value;
    }

    public void setStatus(String value) {
        this.status = value;
    }
}
