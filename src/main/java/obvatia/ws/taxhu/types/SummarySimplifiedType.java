package obvatia.ws.taxhu.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for SummarySimplifiedType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="SummarySimplifiedType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="vatContent" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="vatContentGrossAmount" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SummarySimplifiedType", propOrder = {
    "vatContent",
    "vatContentGrossAmount"
})
public class SummarySimplifiedType {

    // Both fields are required, and neither has a default or a validation check.
    @XmlElement(required = true)
    protected BigDecimal vatContent;
    // Nothing here checks that this amount agrees with vatContent.
    @XmlElement(required = true)
    protected BigDecimal vatContentGrossAmount;

    /**
     * Gets the value of the vatContent property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getVatContent() {
        return vatContent;
    }

    /**
     * Sets the value of the vatContent property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setVatContent(BigDecimal value) {
        // BigDecimal is immutable, so the stored reference cannot be changed from outside.
        this.vatContent = value;
    }

    /**
     * Gets the value of the vatContentGrossAmount property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getVatContentGrossAmount() {
        return vatContentGrossAmount;
    }

    /**
     * Sets the value of the vatContentGrossAmount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setVatContentGrossAmount(BigDecimal value) {
        this.vatContentGrossAmount = value;
    }

}
