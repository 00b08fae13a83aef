/*
 * Registers the ProductSoilCountRequest type with JAXB; its create method returns a new, empty
 * request.
 */
package obvatia.webservice.generated.xmlbindings.productsoilcountrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductSoilCountRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductSoilCountRequest createProductSoilCountRequest() {
        return new ProductSoilCountRequest();
    }
}
