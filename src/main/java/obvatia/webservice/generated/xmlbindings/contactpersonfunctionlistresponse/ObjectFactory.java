/*
 * Registers the contact person function response types with JAXB. Each of its three methods
 * returns a fresh, empty instance: the response wrapper, a function entry, or a nested description
 * used inside a function.
 */
package obvatia.webservice.generated.xmlbindings.contactpersonfunctionlistresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ContactPersonFunctionListResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContactPersonFunctionListResponse createContactPersonFunctionListResponse() {
        return new ContactPersonFunctionListResponse();
    }

    public ContactPersonFunctionType createContactPersonFunctionType() {
        return new ContactPersonFunctionType();
    }

    public ContactPersonFunctionType.DescriptionType createContactPersonFunctionTypeDescriptionType() {
        return new ContactPersonFunctionType.DescriptionType();
    }
}
