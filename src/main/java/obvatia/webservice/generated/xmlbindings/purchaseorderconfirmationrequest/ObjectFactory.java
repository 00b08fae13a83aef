/*
 * Gives JAXB a registry for building the confirmation request and its purchase order entries
 * during unmarshalling; each create method returns a fresh empty instance.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderconfirmationrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the PurchaseOrderConfirmationRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public PurchaseOrderConfirmationRequest createPurchaseOrderConfirmationRequest() {
        return new PurchaseOrderConfirmationRequest();
    }

    public PurchaseOrderType createPurchaseOrderType() {
        return new PurchaseOrderType();
    }
}
