/*
 * Binds one customer record: its number, names, contact data, VAT number, taxable and active
 * flags, activity dates, a numeric customer type, the country, currency, language and business
 * unit codes, and an invoice frequency number. Each field has a plain getter and setter with no
 * checks. JAXB accesses the fields directly and writes them in propOrder order. Only the customer
 * number is a primitive; every other field is an object that stays null when its element is absent
 * or never set.
 */
package obvatia.webservice.generated.xmlbindings.customerrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * A customer: its number and master data, the codes of country, currency, language and business
 * units and the number of its invoice frequency. An element left out is null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customerNumber", "name", "searchName", "legalName", "extraname1", "extraname2", "legacyCustomerNumber", "phoneNo", "faxNo", "eMail", "vatNumber", "taxable", "active", "dateActive", "dateInactive", "customerType", "countryCode", "currencyCode", "languageCode", "businessUnitCode", "invoiceBusinessUnitCode", "invoiceFrequencyNumber"
})
public class CustomerType {

    // required = true marks CustomerNumber as mandatory in the binding. As a primitive long it
    // reads 0 until set, so an unset number cannot be told apart from 0.
    @XmlElement(name = "CustomerNumber", required = true)
    protected long customerNumber;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElement(name = "SearchName")
    protected String searchName;
    @XmlElement(name = "LegalName")
    protected String legalName;
    @XmlElement(name = "Extraname1")
    protected String extraname1;
    @XmlElement(name = "Extraname2")
    protected String extraname2;
    // The legacy number is a String rather than a long like CustomerNumber, so its text is kept
    // exactly as given.
    @XmlElement(name = "LegacyCustomerNumber")
    protected String legacyCustomerNumber;
    @XmlElement(name = "PhoneNo")
    protected String phoneNo;
    @XmlElement(name = "FaxNo")
    protected String faxNo;
    // The field eMail maps to the element EMail, and its accessors are getEMail and setEMail.
    @XmlElement(name = "EMail")
    protected String eMail;
    @XmlElement(name = "VatNumber")
    protected String vatNumber;
    // Taxable and Active are boxed Booleans, null when absent; unboxing null into a boolean throws
    // NullPointerException.
    @XmlElement(name = "Taxable")
    protected Boolean taxable;
    @XmlElement(name = "Active")
    protected Boolean active;
    // Both dates are DateTimeStampType values. Nothing in this class relates DateActive to
    // DateInactive or to the Active flag.
    @XmlElement(name = "DateActive")
    protected DateTimeStampType dateActive;
    @XmlElement(name = "DateInactive")
    protected DateTimeStampType dateInactive;
    // A numeric code held as a BigInteger, with no range check in this class.
    @XmlElement(name = "CustomerType")
    protected BigInteger customerType;
    // The country, currency, language and business unit codes are kept as given; this class does
    // not check them against any list.
    @XmlElement(name = "CountryCode")
    protected String countryCode;
    @XmlElement(name = "CurrencyCode")
    protected String currencyCode;
    @XmlElement(name = "LanguageCode")
    protected String languageCode;
    @XmlElement(name = "BusinessUnitCode")
    protected String businessUnitCode;
    @XmlElement(name = "InvoiceBusinessUnitCode")
    protected String invoiceBusinessUnitCode;
    // BigInteger and null until set; CustomerActivityType carries an element with the same name
    // and type.
    @XmlElement(name = "InvoiceFrequencyNumber")
    protected BigInteger invoiceFrequencyNumber;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    public String getName() {
        return name;
    }

    // Setters store the value as given without any check, and passing null to one of the object
    // setters clears that field.
    public void setName(String value) {
        this.name = value;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String value) {
        this.searchName = value;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String value) {
        this.legalName = value;
    }

    public String getExtraname1() {
        return extraname1;
    }

    public void setExtraname1(String value) {
        this.extraname1 = value;
    }

    public String getExtraname2() {
        return extraname2;
    }

    public void setExtraname2(String value) {
        this.extraname2 = value;
    }

    public String getLegacyCustomerNumber() {
        return legacyCustomerNumber;
    }

    public void setLegacyCustomerNumber(String value) {
        this.legacyCustomerNumber = value;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String value) {
        this.phoneNo = value;
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFaxNo(String value) {
        this.faxNo = value;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String value) {
        this.eMail = value;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public void setVatNumber(String value) {
        this.vatNumber = value;
    }

    // Named isTaxable but returns Boolean, which may be null, so test for null before using it as
    // a condition.
    public Boolean isTaxable() {
        return taxable;
    }

    public void setTaxable(Boolean value) {
        this.taxable = value;
    }

    // Like isTaxable, this returns a Boolean that is null when the element was absent.
    public Boolean isActive() {
        return active;
    }

    public void setActive(Boolean value) {
        this.active = value;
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

    public BigInteger getCustomerType() {
        return customerType;
    }

    // Accepts any BigInteger, negative values included, since nothing here restricts the range.
    public void setCustomerType(BigInteger value) {
        this.customerType = value;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String value) {
        this.countryCode = value;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String value) {
        this.currencyCode = value;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public void setLanguageCode(String value) {
        this.languageCode = value;
    }

    public String getBusinessUnitCode() {
        return businessUnitCode;
    }

    public void setBusinessUnitCode(String value) {
        this.businessUnitCode = value;
    }

    public String getInvoiceBusinessUnitCode() {
        return invoiceBusinessUnitCode;
    }

    public void setInvoiceBusinessUnitCode(String value) {
        this.invoiceBusinessUnitCode = value;
    }

    public BigInteger getInvoiceFrequencyNumber() {
        return invoiceFrequencyNumber;
    }

    public void setInvoiceFrequencyNumber(BigInteger value) {
        this.invoiceFrequencyNumber = value;
    }
}
