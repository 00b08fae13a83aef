/*
 * Lets JAXB create the response root and the note it wraps, each call returning a new, empty
 * object.
 */
package obvatia.webservice.generated.xmlbindings.addsalesnoteresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the AddSalesNoteResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public AddSalesNoteResponse createAddSalesNoteResponse() {
        return new AddSalesNoteResponse();
    }

    public SalesNote createSalesNote() {
        return new SalesNote();
    }
}
