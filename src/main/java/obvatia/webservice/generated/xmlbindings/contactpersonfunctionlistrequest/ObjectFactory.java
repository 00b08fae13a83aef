/*
 * Registers this package with JAXB; the single factory method returns a
 * ContactPersonFunctionListRequest whose language code is still null.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ContactPersonFunctionListRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContactPersonFunctionListRequest createContactPersonFunctionListRequest() {
        return new ContactPersonFunctionListRequest();
    }
}
