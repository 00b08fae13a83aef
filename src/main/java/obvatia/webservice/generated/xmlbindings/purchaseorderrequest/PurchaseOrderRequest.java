/*
 * Holds an unmarshalled purchase order request: an approval date followed by the purchase orders,
 * in that element order.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderrequest;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * Request document PURCHASEORDER: purchase orders approved on a date.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "approvalDate", "purchaseOrder" })
@XmlRootElement(name = "PurchaseOrderRequest")
public class PurchaseOrderRequest {

    // Stays null when the document has no ApprovalDate, so callers must check it before use.
    @XmlElement(name = "ApprovalDate")
    protected DateTimeStampType approvalDate;
    @XmlElement(name = "PurchaseOrder")
    protected List<PurchaseOrderType> purchaseOrder;

    public DateTimeStampType getApprovalDate() {
        return approvalDate;
    }

    // Creates an empty list the first time, so it never returns null, and the list returned is the
    // field itself.
    public List<PurchaseOrderType> getPurchaseOrder() {
        if (purchaseOrder == null) {
            purchaseOrder = new ArrayList<PurchaseOrderType>();
        }
        return this.purchaseOrder;
    }
}
