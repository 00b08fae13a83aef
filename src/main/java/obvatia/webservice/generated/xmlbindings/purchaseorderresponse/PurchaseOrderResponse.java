/*
 * The top-level element of the purchase order response; its only content is the list of purchase
 * orders, each marshalled as a PurchaseOrder element.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PURCHASEORDER: the purchase orders with their lines.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "purchaseOrder" })
@XmlRootElement(name = "PurchaseOrderResponse")
public class PurchaseOrderResponse {

    @XmlElement(name = "PurchaseOrder")
    protected List<PurchaseOrderType> purchaseOrder;

    // Creates the list on first call. Callers fill the response by adding to the returned list,
    // since the class has no setter for it.
    public List<PurchaseOrderType> getPurchaseOrder() {
        if (purchaseOrder == null) {
            purchaseOrder = new ArrayList<PurchaseOrderType>();
        }
        return this.purchaseOrder;
    }
}
