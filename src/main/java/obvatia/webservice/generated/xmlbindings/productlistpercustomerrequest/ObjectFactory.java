/*
 * Registers the request-side classes of this package with JAXB; each factory method returns a new,
 * empty instance for the unmarshaller or for callers building a request.
 */
package obvatia.webservice.generated.xmlbindings.productlistpercustomerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductListPerCustomerRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductListPerCustomerRequest createProductListPerCustomerRequest() {
        return new ProductListPerCustomerRequest();
    }

    public ProductListPerCustomerType createProductListPerCustomerType() {
        return new ProductListPerCustomerType();
    }
}
