/*
 * Registers with JAXB the ProductResponse root, its three top-level element types and five nested
 * types of ProductType. Each method returns a new, empty instance. Nested classes get a factory
 * method named after their enclosing class, such as createProductTypeImageType, so JAXB can find
 * them through this registry.
 */
package obvatia.webservice.generated.xmlbindings.productresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductResponse createProductResponse() {
        return new ProductResponse();
    }

    public SizeDefinitionType createSizeDefinitionType() {
        return new SizeDefinitionType();
    }

    public FinishingMethodType createFinishingMethodType() {
        return new FinishingMethodType();
    }

    public ProductType createProductType() {
        return new ProductType();
    }

    public ProductType.EmblemSpecification createProductTypeEmblemSpecification() {
        return new ProductType.EmblemSpecification();
    }

    public ProductType.ProductFinMethodType createProductTypeProductFinMethodType() {
        return new ProductType.ProductFinMethodType();
    }

    public ProductType.ProductSizeType createProductTypeProductSizeType() {
        return new ProductType.ProductSizeType();
    }

    public ProductType.PackContentsType createProductTypePackContentsType() {
        return new ProductType.PackContentsType();
    }

    public ProductType.ImageType createProductTypeImageType() {
        return new ProductType.ImageType();
    }
}
