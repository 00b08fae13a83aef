/*
 * Changes to one existing employment inside a modify-wearer request, found by its sequence number.
 * Unlike AddWearerEmployment, the two numbers are Long wrappers so that an absent element stays
 * null. The isSet methods tell whether each of three fields was sent.
 */
package obvatia.webservice.generated.xmlbindings.modifywearerrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * New values for the wearer employment with the sequence number; absent elements stay unchanged.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "sequenceNumber", "distributionPointNumber", "departmentNumber", "deliveryPoint",
    "wearerFunctionCode", "bank", "locker", "garmentDispenserCode", "cardNumber", "dispenseCredit"
})
public class ModifyWearerEmployment {

    @XmlElement(name = "SequenceNumber")
    protected BigInteger sequenceNumber;
    // Long rather than long, so the field is null when the element is absent and a 0 that was sent
    // differs from no value.
    @XmlElement(name = "DistributionPointNumber")
    protected Long distributionPointNumber;
    @XmlElement(name = "DepartmentNumber")
    protected Long departmentNumber;
    @XmlElement(name = "DeliveryPoint")
    protected String deliveryPoint;
    @XmlElement(name = "WearerFunctionCode")
    protected String wearerFunctionCode;
    @XmlElement(name = "Bank")
    protected String bank;
    @XmlElement(name = "Locker")
    protected String locker;
    @XmlElement(name = "GarmentDispenserCode")
    protected String garmentDispenserCode;
    @XmlElement(name = "CardNumber")
    protected String cardNumber;
    @XmlElement(name = "DispenseCredit")
    protected BigInteger dispenseCredit;

    public BigInteger getSequenceNumber() {
        return sequenceNumber;
    }

    public Long getDistributionPointNumber() {
        return distributionPointNumber;
    }

    // True when DistributionPointNumber was present. For example, an element holding 0 gives true,
    // and a missing element gives false.
    public boolean isSetDistributionPointNumber() {
        return (this.distributionPointNumber != null);
    }

    public Long getDepartmentNumber() {
        return departmentNumber;
    }

    // Same null test for DepartmentNumber.
    public boolean isSetDepartmentNumber() {
        return (this.departmentNumber != null);
    }

    public String getDeliveryPoint() {
        return deliveryPoint;
    }

    // Checks only for null, so an empty string counts as set.
    public boolean isSetDeliveryPoint() {
        return (this.deliveryPoint != null);
    }

    public String getWearerFunctionCode() {
        return wearerFunctionCode;
    }

    public String getBank() {
        return bank;
    }

    public String getLocker() {
        return locker;
    }

    // Locker and GarmentDispenserCode also have setters, so callers can replace their values after
    // unmarshalling, and later getter calls return the new values.
    public void setLocker(String value) {
        this.locker = value;
    }

    public String getGarmentDispenserCode() {
        return garmentDispenserCode;
    }

    public void setGarmentDispenserCode(String value) {
        this.garmentDispenserCode = value;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public BigInteger getDispenseCredit() {
        return dispenseCredit;
    }
}
