/*
 * Request naming by ID the packing note to cancel; JAXB fills the single field on unmarshal.
 */
package obvatia.webservice.generated.xmlbindings.cancelpackingnoterequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CANCELPACKINGNOTE: the packing note to cancel.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"packingnoteID"})
@XmlRootElement(name = "CancelPackingNoteRequest")
public class CancelPackingNoteRequest {

    // Primitive long, so a request without Packingnote_ID reads as 0 rather than failing.
    @XmlElement(name = "Packingnote_ID")
    protected long packingnoteID;

    public long getPackingnoteID() {
        return packingnoteID;
    }
}
