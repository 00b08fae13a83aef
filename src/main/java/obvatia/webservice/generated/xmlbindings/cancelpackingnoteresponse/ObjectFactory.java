/*
 * Lets JAXB create the cancel response root and the status object it wraps, each call returning a
 * new, empty instance.
 */
package obvatia.webservice.generated.xmlbindings.cancelpackingnoteresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CancelPackingNoteResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CancelPackingNoteResponse createCancelPackingNoteResponse() {
        return new CancelPackingNoteResponse();
    }

    public StatusPackingNote createStatusPackingNote() {
        return new StatusPackingNote();
    }
}
