/*
 * Registry through which JAXB, given this package, creates the AddLockerResponse root for
 * marshalling.
 */
package obvatia.webservice.generated.xmlbindings.addlockerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the AddLockerResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public AddLockerResponse createAddLockerResponse() {
        return new AddLockerResponse();
    }
}
