/*
 * Lets JAXB build the root request object and the nested packing note when a request document is
 * unmarshalled. Each call returns a fresh, empty instance.
 */
package obvatia.webservice.generated.xmlbindings.addpackingnoterequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the AddPackingNoteRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public AddPackingNoteRequest createAddPackingNoteRequest() {
        return new AddPackingNoteRequest();
    }

    public Packingnote createPackingnote() {
        return new Packingnote();
    }
}
