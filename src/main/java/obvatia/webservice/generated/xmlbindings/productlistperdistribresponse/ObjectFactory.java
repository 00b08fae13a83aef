/*
 * Registers the response classes of this package with JAXB; each factory method returns a new,
 * empty instance that the service fills before marshalling.
 */
package obvatia.webservice.generated.xmlbindings.productlistperdistribresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductListPerDistribResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductListPerDistribResponse createProductListPerDistribResponse() {
        return new ProductListPerDistribResponse();
    }

    public ProductListPerDistribPointIDType createProductListPerDistribPointIDType() {
        return new ProductListPerDistribPointIDType();
    }
}
