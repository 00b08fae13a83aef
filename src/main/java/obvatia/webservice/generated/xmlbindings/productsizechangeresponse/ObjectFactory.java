/*
 * Registers the ProductSizeChangeResponse and WorkOrder types with JAXB; each create method
 * returns a new, empty instance.
 */
package obvatia.webservice.generated.xmlbindings.productsizechangeresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ProductSizeChangeResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ProductSizeChangeResponse createProductSizeChangeResponse() {
        return new ProductSizeChangeResponse();
    }

    public WorkOrder createWorkOrder() {
        return new WorkOrder();
    }
}
