/*
 * Gives JAXB a registry for this package; its one factory method returns a fresh, empty
 * CheckUserRequest.
 */
package obvatia.webservice.generated.xmlbindings.checkuserrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CheckUserRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CheckUserRequest createCheckUserRequest() {
        return new CheckUserRequest();
    }
}
