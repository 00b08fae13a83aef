/*
 * Registry through which a JAXBContext on this package finds the response class. The method
 * returns an empty response.
 */
package obvatia.webservice.generated.xmlbindings.inactivatelockerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the InactivateLockerResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public InactivateLockerResponse createInactivateLockerResponse() {
        return new InactivateLockerResponse();
    }
}
