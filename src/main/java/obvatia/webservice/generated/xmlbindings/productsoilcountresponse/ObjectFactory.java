/*
 * Registers the three types of the product soil count response with JAXB, including this package's
 * own ProductType; each create method returns a new, empty instance.
 */
package obvatia.webservice.generated.xmlbindings.productsoilcountresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductSoilCountResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductSoilCountResponse createProductSoilCountResponse() {
        return new ProductSoilCountResponse();
    }

    public ProductSoilCountResType createProductSoilCountResType() {
        return new ProductSoilCountResType();
    }

    public ProductType createProductType() {
        return new ProductType();
    }
}
