/*
 * JAXB registry for the product group response. It creates the root response and the product group
 * entries it returns, each empty.
 */
package obvatia.webservice.generated.xmlbindings.productgroupresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductGroupResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductGroupResponse createProductGroupResponse() {
        return new ProductGroupResponse();
    }

    public ProductGroupType createProductGroupType() {
        return new ProductGroupType();
    }
}
