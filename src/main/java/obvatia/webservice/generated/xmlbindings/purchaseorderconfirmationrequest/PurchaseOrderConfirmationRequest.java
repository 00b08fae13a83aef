/*
 * Holds an unmarshalled confirmation request: a list of purchase orders, a confirmation date and a
 * remark, all read through getters.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderconfirmationrequest;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * Request document PURCHASEORDERCONFIRMATION: purchase orders confirmed on a date.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "purchaseOrder", "confirmationDate", "remark" })
@XmlRootElement(name = "PurchaseOrderConfirmationRequest")
public class PurchaseOrderConfirmationRequest {

    // Repeated PurchaseOrder elements fill this list in document order, and it stays null when the
    // document has none.
    @XmlElement(name = "PurchaseOrder")
    protected List<PurchaseOrderType> purchaseOrder;
    @XmlElement(name = "ConfirmationDate")
    protected DateTimeStampType confirmationDate;
    @XmlElement(name = "Remark")
    protected String remark;

    // Creates the list on first call, so callers get an empty live list instead of null, and
    // changes made to it show in the request.
    public List<PurchaseOrderType> getPurchaseOrder() {
        if (purchaseOrder == null) {
            purchaseOrder = new ArrayList<PurchaseOrderType>();
        }
        return this.purchaseOrder;
    }

    public DateTimeStampType getConfirmationDate() {
        return confirmationDate;
    }

    public String getRemark() {
        return remark;
    }
}
