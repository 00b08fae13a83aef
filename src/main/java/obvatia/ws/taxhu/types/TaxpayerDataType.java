package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TaxpayerDataType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TaxpayerDataType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="taxpayerName" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="taxpayerAddress" type="{http://schemas.nav.gov.hu/OSA/1.0/api}TaxpayerAddressType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TaxpayerDataType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "taxpayerName",
    "taxpayerAddress"
})
public class TaxpayerDataType {

    // The name is required; the address may be null and is then left out.
    @XmlElement(required = true)
    protected String taxpayerName;
    // Optional nested structure, written only when non-null.
    protected TaxpayerAddressType taxpayerAddress;

    /**
     * Gets the value of the taxpayerName property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTaxpayerName() {
        return taxpayerName;
    }

    /**
     * Sets the value of the taxpayerName property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTaxpayerName(String value) {
        // A null value leaves out a required element.
        this.taxpayerName = value;
    }

    /**
     * Gets the value of the taxpayerAddress property.
     * 
     * @return
     *     possible object is
     *     {@link TaxpayerAddressType }
     *     
     */
    public TaxpayerAddressType getTaxpayerAddress() {
        return taxpayerAddress;
    }

    /**
     * Sets the value of the taxpayerAddress property.
     * 
     * @param value
     *     allowed object is
     *     {@link TaxpayerAddressType }
     *     
     */
    public void setTaxpayerAddress(TaxpayerAddressType value) {
        this.taxpayerAddress = value;
    }

}
