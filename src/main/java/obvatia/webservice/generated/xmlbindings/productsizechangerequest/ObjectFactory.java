/*
 * Registers the four types of the product size change request with JAXB. A context built on this
 * package or on this class finds the types through these create methods, and each method returns a
 * new, empty instance.
 */
package obvatia.webservice.generated.xmlbindings.productsizechangerequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductSizeChangeRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductSizeChangeRequest createProductSizeChangeRequest() {
        return new ProductSizeChangeRequest();
    }

    public WearerEmployment createWearerEmployment() {
        return new WearerEmployment();
    }

    public ProductSizeChange createProductSizeChange() {
        return new ProductSizeChange();
    }

    public Modification createModification() {
        return new Modification();
    }
}
