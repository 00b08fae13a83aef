/*
 * Registers the response-side classes of this package with JAXB; each factory method returns a
 * new, empty instance for building a response or unmarshalling one.
 */
package obvatia.webservice.generated.xmlbindings.productlistpercustomerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductListPerCustomerResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductListPerCustomerResponse createProductListPerCustomerResponse() {
        return new ProductListPerCustomerResponse();
    }

    public ProductListPerCustomerIDType createProductListPerCustomerIDType() {
        return new ProductListPerCustomerIDType();
    }
}
