package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Fiscal representative. The tax number, name and address are required; the bank account is
 * optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FiscalRepresentativeType", propOrder = {
    "fiscalRepresentativeTaxNumber",
    "fiscalRepresentativeName",
    "fiscalRepresentativeAddress",
    "fiscalRepresentativeBankAccountNumber"
})
public class FiscalRepresentativeType {

    @XmlElement(required = true)
    protected TaxNumberType fiscalRepresentativeTaxNumber;
    @XmlElement(required = true)
    protected String fiscalRepresentativeName;
    @XmlElement(required = true)
    protected AddressType fiscalRepresentativeAddress;
    // Optional; it is omitted when null. The format is not checked here.
    protected String fiscalRepresentativeBankAccountNumber;

    /**
     * Gets the value of the fiscalRepresentativeTaxNumber property.
     * 
     * @return
     *     possible object is
     *     {@link TaxNumberType }
     *     
     */
    public TaxNumberType getFiscalRepresentativeTaxNumber() {
        return fiscalRepresentativeTaxNumber;
    }

    /**
     * Sets the value of the fiscalRepresentativeTaxNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link TaxNumberType }
     *     
     */
    public void setFiscalRepresentativeTaxNumber(TaxNumberType value) {
        this.fiscalRepresentativeTaxNumber = value;
    }

    /**
     * Gets the value of the fiscalRepresentativeName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFiscalRepresentativeName() {
        return fiscalRepresentativeName;
    }

    /**
     * Sets the value of the fiscalRepresentativeName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFiscalRepresentativeName(String value) {
        this.fiscalRepresentativeName = value;
    }

    /**
     * Gets the value of the fiscalRepresentativeAddress property.
     * 
     * @return
     *     possible object is
     *     {@link AddressType }
     *     
     */
    public AddressType getFiscalRepresentativeAddress() {
        return fiscalRepresentativeAddress;
    }

    /**
     * Sets the value of the fiscalRepresentativeAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link AddressType }
     *     
     */
    public void setFiscalRepresentativeAddress(AddressType value) {
        this.fiscalRepresentativeAddress = value;
    }

    /**
     * Gets the value of the fiscalRepresentativeBankAccountNumber property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFiscalRepresentativeBankAccountNumber() {
        return fiscalRepresentativeBankAccountNumber;
    }

    /**
     * Sets the value of the fiscalRepresentativeBankAccountNumber property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFiscalRepresentativeBankAccountNumber(String value) {
        this.fiscalRepresentativeBankAccountNumber = value;
    }

}
