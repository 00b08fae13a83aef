/*
 * JAXB registry for the product-group-per-customer request. It creates the root request and its
 * per-line entries, each as a new, empty object.
 */
package obvatia.webservice.generated.xmlbindings.productgrouppercustomerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductGroupPerCustomerRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductGroupPerCustomerRequest createProductGroupPerCustomerRequest() {
        return new ProductGroupPerCustomerRequest();
    }

    public ProductGroupPerCustomerType createProductGroupPerCustomerType() {
        return new ProductGroupPerCustomerType();
    }
}
