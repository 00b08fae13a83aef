/*
 * Lets JAXB find this package's binding; the single factory method returns an empty
 * CompleteSoilCountRequest whose line ID is null.
 */
package obvatia.webservice.generated.xmlbindings.completesoilcountrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CompleteSoilCountRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CompleteSoilCountRequest createCompleteSoilCountRequest() {
        return new CompleteSoilCountRequest();
    }
}
