/*
 * Tells JAXB how to create each type of the purchase order response, including the nested line
 * class and the date type; every method returns a new empty object.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the PurchaseOrderResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public PurchaseOrderResponse createPurchaseOrderResponse() {
        return new PurchaseOrderResponse();
    }

    public PurchaseOrderType createPurchaseOrderType() {
        return new PurchaseOrderType();
    }

    public PurchaseOrderType.PurchaseOrderLine createPurchaseOrderTypePurchaseOrderLine() {
        return new PurchaseOrderType.PurchaseOrderLine();
    }

    public DateTimestamp createDateTimestamp() {
        return new DateTimestamp();
    }
}
