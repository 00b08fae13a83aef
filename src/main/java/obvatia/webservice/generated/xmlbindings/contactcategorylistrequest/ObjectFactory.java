/*
 * Registers the package with JAXB; its only method creates a ContactCategoryListRequest with no
 * language code set.
 */
package obvatia.webservice.generated.xmlbindings.contactcategorylistrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ContactCategoryListRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContactCategoryListRequest createContactCategoryListRequest() {
        return new ContactCategoryListRequest();
    }
}
