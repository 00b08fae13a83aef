/*
 * Registers the contact person response types with JAXB. One method builds an empty response
 * wrapper, and the other builds an empty ContactPersonType whose numeric fields are 0.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ContactPersonResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContactPersonResponse createContactPersonResponse() {
        return new ContactPersonResponse();
    }

    public ContactPersonType createContactPersonType() {
        return new ContactPersonType();
    }
}
