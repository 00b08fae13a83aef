/*
 * Lets JAXB create the cancel request root; each call returns a new object whose ID is 0.
 */
package obvatia.webservice.generated.xmlbindings.cancelpackingnoterequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CancelPackingNoteRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CancelPackingNoteRequest createCancelPackingNoteRequest() {
        return new CancelPackingNoteRequest();
    }
}
