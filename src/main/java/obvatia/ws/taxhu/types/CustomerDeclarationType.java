package obvatia.ws.taxhu.types;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Customer declaration for product fees. The stream is required and the weight is optional.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerDeclarationType", propOrder = {
    "productStream",
    "productFeeWeight"
})
public class CustomerDeclarationType {

    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ProductStreamType productStream;
    // Optional BigDecimal; it is omitted when null. Unit and scale are not enforced here.
    protected BigDecimal productFeeWeight;

    /**
     * Gets the value of the productStream property.
     * 
     * @return
     *     possible object is
     *     {@link ProductStreamType }
     *     
     */
    public ProductStreamType getProductStream() {
        return productStream;
    }

    /**
     * Sets the value of the productStream property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductStreamType }
     *     
     */
    public void setProductStream(ProductStreamType value) {
        this.productStream = value;
    }

    /**
     * Gets the value of the productFeeWeight property.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getProductFeeWeight() {
        return productFeeWeight;
    }

    /**
     * Sets the value of the productFeeWeight property.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setProductFeeWeight(BigDecimal value) {
        this.productFeeWeight = value;
    }

}
