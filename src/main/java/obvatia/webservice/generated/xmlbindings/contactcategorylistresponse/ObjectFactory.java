/*
 * Gives JAXB a registry for this package with one factory method per bound type. Each method
 * returns a fresh, empty instance: the response, a category, or a nested description.
 */
package obvatia.webservice.generated.xmlbindings.contactcategorylistresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ContactCategoryListResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContactCategoryListResponse createContactCategoryListResponse() {
        return new ContactCategoryListResponse();
    }

    public ContactCategoryType createContactCategoryType() {
        return new ContactCategoryType();
    }

    public ContactCategoryType.DescriptionType createContactCategoryTypeDescriptionType() {
        return new ContactCategoryType.DescriptionType();
    }
}
