/*
 * Registers this package with JAXB; its single method returns a new CheckUserResponse with every
 * field null.
 */
package obvatia.webservice.generated.xmlbindings.checkuserresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CheckUserResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CheckUserResponse createCheckUserResponse() {
        return new CheckUserResponse();
    }
}
