/*
 * Root of the cancel response, wrapping the note's status object, which callers set before
 * marshalling.
 */
package obvatia.webservice.generated.xmlbindings.cancelpackingnoteresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document CANCELPACKINGNOTE: the status of the packing note.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"statusPackingNote"})
@XmlRootElement(name = "CancelPackingNoteResponse")
public class CancelPackingNoteResponse {

    // While null, no StatusPackingNote element is written and the root element goes out empty.
    @XmlElement(name = "StatusPackingNote")
    protected StatusPackingNote statusPackingNote;

    public void setStatusPackingNote(StatusPackingNote value) {
        this.statusPackingNote = value;
    }
}
