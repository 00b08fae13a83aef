/*
 * JAXB registry for the product group request. It creates the root request and its product group
 * entries as new, empty objects.
 */
package obvatia.webservice.generated.xmlbindings.productgrouprequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductGroupRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductGroupRequest createProductGroupRequest() {
        return new ProductGroupRequest();
    }

    public ProductGroupType createProductGroupType() {
        return new ProductGroupType();
    }
}
