/*
 * Root of the inactivate-locker response, whose root element sits in its own namespace. It carries
 * a list of employment IDs, written as repeated WearerEmployment_ID elements.
 */
package obvatia.webservice.generated.xmlbindings.inactivatelockerresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of INACTIVATELOCKER: the IDs of the wearer employments that used the locker.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "wearerEmploymentID" })
@XmlRootElement(name = "InactivateLockerResponse",
        namespace = "http://obvatia/webservice/generated/xmlbindings/InactivateLockerResponse")
public class InactivateLockerResponse {

    @XmlElement(name = "WearerEmployment_ID")
    protected List<Long> wearerEmploymentID;

    // Creates the list lazily and returns the live list. Callers add IDs to it, and an empty list
    // writes no elements.
    public List<Long> getWearerEmploymentID() {
        if (wearerEmploymentID == null) {
            wearerEmploymentID = new ArrayList<Long>();
        }
        return this.wearerEmploymentID;
    }
}
