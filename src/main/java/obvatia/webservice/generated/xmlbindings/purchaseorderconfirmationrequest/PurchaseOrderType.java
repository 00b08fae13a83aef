/*
 * Identifies one purchase order of a confirmation request by business unit code and order number,
 * both read back from the XML.
 */
package obvatia.webservice.generated.xmlbindings.purchaseorderconfirmationrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A purchase order, given by business unit and number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "businessUnitCode", "purchaseOrderNumber" })
public class PurchaseOrderType {

    @XmlElement(name = "BusinessUnitCode")
    protected String businessUnitCode;
    // This is a primitive long, so a missing PurchaseOrderNumber element reads as 0.
    @XmlElement(name = "PurchaseOrderNumber")
    protected long purchaseOrderNumber;

    public String getBusinessUnitCode() {
        return businessUnitCode;
    }

    public long getPurchaseOrderNumber() {
        return purchaseOrderNumber;
    }
}
