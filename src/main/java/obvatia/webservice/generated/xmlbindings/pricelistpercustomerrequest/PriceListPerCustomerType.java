/*
 * Links a customer number to a price list code for one price type, with a priority and active and
 * inactive timestamps. JAXB binds the fields directly in the propOrder sequence. The customer
 * number is a primitive long, so a missing CustomerNumber reads back as 0, while the other fields
 * stay null when their elements are absent.
 */
package obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * A price list of a customer for a price type, with priority and active period.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customerNumber", "priceListCode", "priceType", "priority", "dateActive", "dateInactive"
})
public class PriceListPerCustomerType {

    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "PriceListCode")
    protected String priceListCode;
    // BigInteger, like priority below, so the XML integer value is held without a fixed range
    // limit.
    @XmlElement(name = "PriceType")
    protected BigInteger priceType;
    @XmlElement(name = "Priority")
    protected BigInteger priority;
    // The active and inactive bounds are stored as given; nothing in this class checks that
    // DateActive comes before DateInactive.
    @XmlElement(name = "DateActive")
    protected DateTimeStampType dateActive;
    @XmlElement(name = "DateInactive")
    protected DateTimeStampType dateInactive;

    // Returns 0 both for customer number 0 and for an absent element.
    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    public String getPriceListCode() {
        return priceListCode;
    }

    public void setPriceListCode(String value) {
        this.priceListCode = value;
    }

    public BigInteger getPriceType() {
        return priceType;
    }

    public void setPriceType(BigInteger value) {
        this.priceType = value;
    }

    public BigInteger getPriority() {
        return priority;
    }

    public void setPriority(BigInteger value) {
        this.priority = value;
    }

    public DateTimeStampType getDateActive() {
        return dateActive;
    }

    public void setDateActive(DateTimeStampType value) {
        this.dateActive = value;
    }

    public DateTimeStampType getDateInactive() {
        return dateInactive;
    }

    public void setDateInactive(DateTimeStampType value) {
        this.dateInactive = value;
    }
}
