/*
 * Lets JAXB create the empty confirmation response; createPurchaseOrderConfirmationResponse
 * returns a new instance on each call.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderconfirmationresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the PurchaseOrderConfirmationResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public PurchaseOrderConfirmationResponse createPurchaseOrderConfirmationResponse() {
        return new PurchaseOrderConfirmationResponse();
    }
}
