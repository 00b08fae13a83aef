/*
 * Locker data nested in the inactivate-locker request. JAXB fills it through its fields, and
 * callers read it through the getters.
 */
package obvatia.webservice.generated.xmlbindings.inactivatelockerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A locker of a customer, given by bank and locker number.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "customerNumber", "bank", "locker", "deliveryPointCode", "remark" })
public class Locker {

    // This is a primitive, so an absent CustomerNumber reads as 0.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    // Each of the four string elements reads as null when it is absent.
    @XmlElement(name = "Bank")
    protected String bank;
    @XmlElement(name = "Locker")
    protected String locker;
    @XmlElement(name = "DeliveryPointCode")
    protected String deliveryPointCode;
    @XmlElement(name = "Remark")
    protected String remark;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public String getBank() {
        return bank;
    }

    public String getLocker() {
        return locker;
    }

    public String getDeliveryPointCode() {
        return deliveryPointCode;
    }

    public String getRemark() {
        return remark;
    }
}
