/*
 * Root of the sales note response, wrapping one created note that callers set before marshalling.
 */
package obvatia.webservice.generated.xmlbindings.addsalesnoteresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document ADDSALESNOTE: the created sales note.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"salesNotes"})
@XmlRootElement(name = "AddSalesNoteResponse")
public class AddSalesNoteResponse {

    // Holds a single object despite its plural element name. While null, the SalesNotes element is
    // omitted.
    @XmlElement(name = "SalesNotes")
    protected SalesNote salesNotes;

    public void setSalesNotes(SalesNote value) {
        this.salesNotes = value;
    }
}
