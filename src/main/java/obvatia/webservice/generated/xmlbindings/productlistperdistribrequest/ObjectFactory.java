/*
 * Registers the four request classes of this package with JAXB. Each method returns a new, empty
 * instance for callers to fill, for example a ProductListPerDistribType with a UniquePLPDPType key
 * and NormStockAmountType entries.
 */
package obvatia.webservice.generated.xmlbindings.productlistperdistribrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductListPerDistribRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductListPerDistribRequest createProductListPerDistribRequest() {
        return new ProductListPerDistribRequest();
    }

    public ProductListPerDistribType createProductListPerDistribType() {
        return new ProductListPerDistribType();
    }

    public UniquePLPDPType createUniquePLPDPType() {
        return new UniquePLPDPType();
    }

    public NormStockAmountType createNormStockAmountType() {
        return new NormStockAmountType();
    }
}
