/*
 * Binds one customer product list line through JAXB field access, with a getter and a setter for
 * each of its eleven elements. The response package reuses this type to send lines back together
 * with their IDs, so a change here changes both documents.
 */
package obvatia.webservice.generated.xmlbindings.productlistpercustomerrequest;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.abswebgenerictypes.DateTimeStampType;

/**
 * A line of the product list of a customer: product, size and finishing method with its active period, custom code and description, billing and soil count method and processing business unit.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "customerNumber", "productCode", "sizeDefinitionCode", "finishingMethodCode", "dateActive", "dateInactive", "customCode", "customDescription", "billingMethod", "soilCountMethod", "processBusinessUnitCode"
})
public class ProductListPerCustomerType {

    // A primitive long cannot be null, so an absent CustomerNumber unmarshals as 0 and the element
    // is always written on marshal; required = true marks it mandatory in a generated schema.
    @XmlElement(name = "CustomerNumber", required = true)
    protected long customerNumber;
    @XmlElement(name = "ProductCode")
    protected String productCode;
    @XmlElement(name = "SizeDefinitionCode")
    protected String sizeDefinitionCode;
    @XmlElement(name = "FinishingMethodCode")
    protected String finishingMethodCode;
    // DateActive and DateInactive use the shared DateTimeStampType; either is null when its
    // element is absent, so callers check before reading it.
    @XmlElement(name = "DateActive")
    protected DateTimeStampType dateActive;
    @XmlElement(name = "DateInactive")
    protected DateTimeStampType dateInactive;
    @XmlElement(name = "CustomCode")
    protected String customCode;
    @XmlElement(name = "CustomDescription")
    protected String customDescription;
    // BillingMethod and SoilCountMethod are BigInteger, so they hold any integer the XML carries
    // without overflow and are null when absent.
    @XmlElement(name = "BillingMethod")
    protected BigInteger billingMethod;
    @XmlElement(name = "SoilCountMethod")
    protected BigInteger soilCountMethod;
    @XmlElement(name = "ProcessBusinessUnitCode")
    protected String processBusinessUnitCode;

    // All accessors read or write the field as is, with no checking; a setter given null makes
    // that element disappear from the marshalled XML.
    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String value) {
        this.productCode = value;
    }

    public String getSizeDefinitionCode() {
        return sizeDefinitionCode;
    }

    public void setSizeDefinitionCode(String value) {
        this.sizeDefinitionCode = value;
    }

    public String getFinishingMethodCode() {
        return finishingMethodCode;
    }

    public void setFinishingMethodCode(String value) {
        this.finishingMethodCode = value;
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

    public String getCustomCode() {
        return customCode;
    }

    public void setCustomCode(String value) {
        this.customCode = value;
    }

    public String getCustomDescription() {
        return customDescription;
    }

    public void setCustomDescription(String value) {
        this.customDescription = value;
    }

    public BigInteger getBillingMethod() {
        return billingMethod;
    }

    public void setBillingMethod(BigInteger value) {
        this.billingMethod = value;
    }

    public BigInteger getSoilCountMethod() {
        return soilCountMethod;
    }

    public void setSoilCountMethod(BigInteger value) {
        this.soilCountMethod = value;
    }

    public String getProcessBusinessUnitCode() {
        return processBusinessUnitCode;
    }

    public void setProcessBusinessUnitCode(String value) {
        this.processBusinessUnitCode = value;
    }
}
