/*
 * Tells JAXB how to build a purchase order request and its order entries; each method returns a
 * new empty object.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the PurchaseOrderRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public PurchaseOrderRequest createPurchaseOrderRequest() {
        return new PurchaseOrderRequest();
    }

    public PurchaseOrderType createPurchaseOrderType() {
        return new PurchaseOrderType();
    }
}
