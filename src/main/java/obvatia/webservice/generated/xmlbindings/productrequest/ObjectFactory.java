/*
 * Registers the ProductRequest root and its three nested classes with JAXB. Each method returns a
 * new, empty instance; the methods for nested classes are named after their enclosing class, as in
 * createProductRequestSizeDefinition.
 */
package obvatia.webservice.generated.xmlbindings.productrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductRequest createProductRequest() {
        return new ProductRequest();
    }

    public ProductRequest.SizeDefinition createProductRequestSizeDefinition() {
        return new ProductRequest.SizeDefinition();
    }

    public ProductRequest.FinishingMethod createProductRequestFinishingMethod() {
        return new ProductRequest.FinishingMethod();
    }

    public ProductRequest.Product createProductRequestProduct() {
        return new ProductRequest.Product();
    }
}
