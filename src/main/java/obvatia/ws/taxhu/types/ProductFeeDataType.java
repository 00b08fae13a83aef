package obvatia.ws.taxhu.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProductFeeDataType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProductFeeDataType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="productFeeCode" type="{http://schemas.nav.gov.hu/OSA/1.0/api}ProductCodeType"/>
 *         &lt;element name="productFeeQuantity" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="productFeeMeasuringUnit" type="{http://schemas.nav.gov.hu/OSA/1.0/api}ProductFeeMeasuringUnitType"/>
 *         &lt;element name="productFeeRate" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="productFeeAmount" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductFeeDataType", propOrder = {
    "productFeeCode",
    "productFeeQuantity",
    "productFeeMeasuringUnit",
    "productFeeRate",
    "productFeeAmount"
})
public class ProductFeeDataType {

    // All five elements are required by the schema, and none of the fields has a default.
    @XmlElement(required = true)
    protected ProductCodeType productFeeCode;
    // BigDecimal keeps the decimal scale exactly as set, so the precision here is the precision
    // written to XML.
    @XmlElement(required = true)
    protected BigDecimal productFeeQuantity;
    // The enum is marshalled as its string value.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ProductFeeMeasuringUnitType productFeeMeasuringUnit;
    // Nothing in this class checks that the amount equals quantity times rate; callers must keep
    // the three consistent.
    @XmlElement(required = true)
    protected BigDecimal productFeeRate;
    // Required; a null amount yields a document that fails schema validation.
    @XmlElement(required = true)
    protected BigDecimal productFeeAmount;

    /**
     * Gets the value of the productFeeCode property.
     * 
     * @return
     *     possible object is
     *     {@link ProductCodeType }
     *     
     */
    public ProductCodeType getProductFeeCode() {
        return productFeeCode;
    }

    /**
     * Sets the value of the productFeeCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductCodeType }
     *     
     */
    public void setProductFeeCode(ProductCodeType value) {
        this.productFeeCode = value;
    }

    /**
     * Gets the value of the productFeeQuantity property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getProductFeeQuantity() {
        return productFeeQuantity;
    }

    /**
     * Sets the value of the productFeeQuantity property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setProductFeeQuantity(BigDecimal value) {
        // Stores the reference as given; BigDecimal is immutable, so sharing it is harmless.
        this.productFeeQuantity = value;
    }

    /**
     * Gets the value of the productFeeMeasuringUnit property.
     * 
     * @return
     *     possible object is
     *     {@link ProductFeeMeasuringUnitType }
     *     
     */
    public ProductFeeMeasuringUnitType getProductFeeMeasuringUnit() {
        return productFeeMeasuringUnit;
    }

    /**
     * Sets the value of the productFeeMeasuringUnit property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductFeeMeasuringUnitType }
     *     
     */
    public void setProductFeeMeasuringUnit(ProductFeeMeasuringUnitType value) {
        this.productFeeMeasuringUnit = value;
    }

    /**
     * Gets the value of the productFeeRate property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getProductFeeRate() {
        return productFeeRate;
    }

    /**
     * Sets the value of the productFeeRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setProductFeeRate(BigDecimal value) {
        this.productFeeRate = value;
    }

    /**
     * Gets the value of the productFeeAmount property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getProductFeeAmount() {
        return productFeeAmount;
    }

    /**
     * Sets the value of the productFeeAmount property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setProductFeeAmount(BigDecimal value) {
        this.productFeeAmount = value;
    }

}
