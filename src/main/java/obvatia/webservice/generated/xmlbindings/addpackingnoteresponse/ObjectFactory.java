/*
 * Lets JAXB create each type of the packing note response tree: the root, the note, its line
 * wrapper, a single line and the timestamp. Every call returns a new, empty instance that callers
 * fill through setters before marshalling.
 */
package obvatia.webservice.generated.xmlbindings.addpackingnoteresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the AddPackingnoteResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public AddPackingnoteResponse createAddPackingnoteResponse() {
        return new AddPackingnoteResponse();
    }

    public Packingnote createPackingnote() {
        return new Packingnote();
    }

    public ArrayOfPackingnoteLine createArrayOfPackingnoteLine() {
        return new ArrayOfPackingnoteLine();
    }

    public PackingnoteLine createPackingnoteLine() {
        return new PackingnoteLine();
    }

    public DateTimeStamp createDateTimeStamp() {
        return new DateTimeStamp();
    }
}
