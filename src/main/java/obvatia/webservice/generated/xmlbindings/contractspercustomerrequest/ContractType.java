/*
 * Holds one Contract of a customer in the contracts-per-customer request: code, active date,
 * inactive date and account manager number, written in that order. Each field is a reference type,
 * so a field left null is omitted from the XML. The getters return exactly what was set or read,
 * null included.
 */
package obvatia.webservice.generated.xmlbindings.contractspercustomerrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * A contract of a customer: its code, active period and account manager.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"code", "dateActive", "dateInactive", "accountManagerNumber"})
public class ContractType {

    @XmlElement(name = "Code")
    protected String code;
    @XmlElement(name = "DateActive")
    protected DateTimeStampType dateActive;
    @XmlElement(name = "DateInactive")
    protected DateTimeStampType dateInactive;
    // Boxed Long, so a missing AccountManagerNumber stays null rather than becoming 0; check for
    // null before unboxing.
    @XmlElement(name = "AccountManagerNumber")
    protected Long accountManagerNumber;

    public String getCode() {
        return code;
    }

    public void setCode(String value) {
        this.code = value;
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

    public Long getAccountManagerNumber() {
        return accountManagerNumber;
    }

    public void setAccountManagerNumber(Long value) {
        this.accountManagerNumber = value;
    }
}
