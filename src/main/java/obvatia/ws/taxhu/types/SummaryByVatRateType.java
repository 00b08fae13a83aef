package obvatia.ws.taxhu.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SummaryByVatRateType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SummaryByVatRateType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="vatRate" type="{http://schemas.nav.gov.hu/OSA/1.0/api}VatRateType"/>
 *         &lt;element name="vatRateNetAmount" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="vatRateVatAmount" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="vatRateVatAmountHUF" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *         &lt;element name="vatRateGrossAmount" type="{http://www.w3.org/2001/XMLSchema}decimal" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SummaryByVatRateType", propOrder = {
    "vatRate",
    "vatRateNetAmount",
    "vatRateVatAmount",
    "vatRateVatAmountHUF",
    "vatRateGrossAmount"
})
public class SummaryByVatRateType {

    // Rate, net amount and VAT amount are required; the HUF and gross amounts may be null.
    @XmlElement(required = true)
    protected VatRateType vatRate;
    @XmlElement(required = true)
    protected BigDecimal vatRateNetAmount;
    // BigDecimal keeps whatever scale the caller sets; SummaryByVatRateTypeRequestAdapter rounds
    // it to the invoice decimals.
    @XmlElement(required = true)
    protected BigDecimal vatRateVatAmount;
    // Optional, and null leaves the element out; the adapter always fills it.
    protected BigDecimal vatRateVatAmountHUF;
    // Optional; nothing here checks it against net plus VAT.
    protected BigDecimal vatRateGrossAmount;

    /**
     * Gets the value of the vatRate property.
     * 
     * @return
     *     possible object is
     *     {@link VatRateType }
     *     
     */
    public VatRateType getVatRate() {
        return vatRate;
    }

    /**
     * Sets the value of the vatRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link VatRateType }
     *     
     */
    public void setVatRate(VatRateType value) {
        this.vatRate = value;
    }

    /**
     * Gets the value of the vatRateNetAmount property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getVatRateNetAmount() {
        return vatRateNetAmount;
    }

    /**
     * Sets the value of the vatRateNetAmount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setVatRateNetAmount(BigDecimal value) {
        this.vatRateNetAmount = value;
    }

    /**
     * Gets the value of the vatRateVatAmount property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getVatRateVatAmount() {
        return vatRateVatAmount;
    }

    /**
     * Sets the value of the vatRateVatAmount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setVatRateVatAmount(BigDecimal value) {
        this.vatRateVatAmount = value;
    }

    /**
     * Gets the value of the vatRateVatAmountHUF property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getVatRateVatAmountHUF() {
        return vatRateVatAmountHUF;
    }

    /**
     * Sets the value of the vatRateVatAmountHUF property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setVatRateVatAmountHUF(BigDecimal value) {
        this.vatRateVatAmountHUF = value;
    }

    /**
     * Gets the value of the vatRateGrossAmount property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getVatRateGrossAmount() {
        return vatRateGrossAmount;
    }

    /**
     * Sets the value of the vatRateGrossAmount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setVatRateGrossAmount(BigDecimal value) {
        this.vatRateGrossAmount = value;
    }

}
