/*
 * JAXB registry for the product-group-per-customer response. It creates the root response and the
 * ID entries it lists, each as a new, empty object.
 */
package obvatia.webservice.generated.xmlbindings.productgrouppercustomerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductGroupPerCustomerResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductGroupPerCustomerResponse createProductGroupPerCustomerResponse() {
        return new ProductGroupPerCustomerResponse();
    }

    public ProductGroupPerCustomerIDType createProductGroupPerCustomerIDType() {
        return new ProductGroupPerCustomerIDType();
    }
}
