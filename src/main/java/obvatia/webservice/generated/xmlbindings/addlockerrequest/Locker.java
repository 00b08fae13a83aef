/*
 * Anonymous XML type nested in AddLockerRequest, carrying the new locker's data. JAXB sets the
 * fields from the elements and callers read them through getters; only the active flag can also be
 * set.
 */
package obvatia.webservice.generated.xmlbindings.addlockerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The locker to add: customer, bank and locker number, delivery point, remark and whether it is active.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "bank", "locker", "deliveryPointCode", "remark", "active"})
public class Locker {

    // A primitive long, so a missing CustomerNumber element leaves 0 rather than null.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "Bank")
    protected String bank;
    @XmlElement(name = "Locker")
    protected String locker;
    @XmlElement(name = "DeliveryPointCode")
    protected String deliveryPointCode;
    @XmlElement(name = "Remark")
    protected String remark;
    // Also primitive, so it is false when Active is absent; setActive lets code change the flag
    // after unmarshalling.
    @XmlElement(name = "Active")
    protected boolean active;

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

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }
}
