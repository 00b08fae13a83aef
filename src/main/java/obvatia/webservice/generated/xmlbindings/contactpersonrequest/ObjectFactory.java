/*
 * Registers this package with JAXB; its method returns a ContactPersonRequest with customer number
 * 0 and everything else null.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ContactPersonRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContactPersonRequest createContactPersonRequest() {
        return new ContactPersonRequest();
    }
}
