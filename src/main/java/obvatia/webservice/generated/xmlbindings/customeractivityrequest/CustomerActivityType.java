/*
 * Binds one customer activity entry: the customer number and activity code, the process and
 * invoice business unit codes, the invoice frequency number, three optional flags and a cut-off
 * timestamp. Unlike the request roots, it has setters as well as getters, so code can build an
 * entry before marshalling. The response package reuses this same class. JAXB accesses the fields
 * directly and writes them in propOrder order.
 */
package obvatia.webservice.generated.xmlbindings.customeractivityrequest;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * An activity of a customer: business units, invoice frequency, cut-off date and the invoicing options.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "activityCode", "processBusinessUnitCode", "invoiceBusinessUnitCode", "invoiceFrequencyNumber", "finalInvoiceCreated", "separateInvoice", "includeNotActivityRelCharges", "cutOffDate"})
public class CustomerActivityType {

    // A primitive long, so it has no absent state and reads 0 until a value is set.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "ActivityCode")
    protected String activityCode;
    @XmlElement(name = "ProcessBusinessUnitCode")
    protected String processBusinessUnitCode;
    @XmlElement(name = "InvoiceBusinessUnitCode")
    protected String invoiceBusinessUnitCode;
    // BigInteger holds an integer of any size and is null when the element is absent.
    @XmlElement(name = "InvoiceFrequencyNumber")
    protected BigInteger invoiceFrequencyNumber;
    // The three flags are boxed so that an absent element is null rather than false.
    @XmlElement(name = "FinalInvoiceCreated")
    protected Boolean finalInvoiceCreated;
    @XmlElement(name = "SeparateInvoice")
    protected Boolean separateInvoice;
    @XmlElement(name = "IncludeNotActivityRelCharges")
    protected Boolean includeNotActivityRelCharges;
    @XmlElement(name = "CutOffDate")
    protected DateTimeStampType cutOffDate;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    public String getActivityCode() {
        return activityCode;
    }

    public void setActivityCode(String value) {
        this.activityCode = value;
    }

    public String getProcessBusinessUnitCode() {
        return processBusinessUnitCode;
    }

    public void setProcessBusinessUnitCode(String value) {
        this.processBusinessUnitCode = value;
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

    // Returns a boxed Boolean that is null when no value is present. Unboxing that null into a
    // boolean throws NullPointerException, so check isSetFinalInvoiceCreated first.
    public Boolean isFinalInvoiceCreated() {
        return finalInvoiceCreated;
    }

    public void setFinalInvoiceCreated(Boolean value) {
        this.finalInvoiceCreated = value;
    }

    // True whenever a value is present, including false; only null counts as unset.
    public boolean isSetFinalInvoiceCreated() {
        return finalInvoiceCreated != null;
    }

    public Boolean isSeparateInvoice() {
        return separateInvoice;
    }

    public void setSeparateInvoice(Boolean value) {
        this.separateInvoice = value;
    }

    public boolean isSetSeparateInvoice() {
        return separateInvoice != null;
    }

    public Boolean isIncludeNotActivityRelCharges() {
        return includeNotActivityRelCharges;
    }

    public void setIncludeNotActivityRelCharges(Boolean value) {
        this.includeNotActivityRelCharges = value;
    }

    public boolean isSetIncludeNotActivityRelCharges() {
        return includeNotActivityRelCharges != null;
    }

    public DateTimeStampType getCutOffDate() {
        return cutOffDate;
    }

    public void setCutOffDate(DateTimeStampType value) {
        this.cutOffDate = value;
    }

    // True once any timestamp object is set; the content of the DateTimeStampType is not examined.
    public boolean isSetCutOffDate() {
        return cutOffDate != null;
    }
}
