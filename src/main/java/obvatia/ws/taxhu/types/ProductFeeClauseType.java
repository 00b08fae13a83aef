package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProductFeeClauseType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProductFeeClauseType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="productFeeTakeoverData" type="{http://schemas.nav.gov.hu/OSA/1.0/api}ProductFeeTakeoverDataType" minOccurs="0"/>
 *         &lt;element name="customerDeclaration" type="{http://schemas.nav.gov.hu/OSA/1.0/api}CustomerDeclarationType" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductFeeClauseType", propOrder = {
    "productFeeTakeoverData",
    "customerDeclaration"
})
public class ProductFeeClauseType {

    // Both elements are optional, so either field may be null, and an instance may carry neither.
    protected ProductFeeTakeoverDataType productFeeTakeoverData;
    // Written after productFeeTakeoverData because propOrder fixes the element sequence.
    protected CustomerDeclarationType customerDeclaration;

    /**
     * Gets the value of the productFeeTakeoverData property.
     * 
     * @return
     *     possible object is
     *     {@link ProductFeeTakeoverDataType }
     *     
     */
    public ProductFeeTakeoverDataType getProductFeeTakeoverData() {
        return productFeeTakeoverData;
    }

    /**
     * Sets the value of the productFeeTakeoverData property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductFeeTakeoverDataType }
     *     
     */
    public void setProductFeeTakeoverData(ProductFeeTakeoverDataType value) {
        // A null value drops the element from the output.
        this.productFeeTakeoverData = value;
    }

    /**
     * Gets the value of the customerDeclaration property.
     * 
     * @return
     *     possible object is
     *     {@link CustomerDeclarationType }
     *     
     */
    public CustomerDeclarationType getCustomerDeclaration() {
        return customerDeclaration;
    }

    /**
     * Sets the value of the customerDeclaration property.
     * 
     * @param value
     *     allowed object is
     *     {@link CustomerDeclarationType }
     *     
     */
    public void setCustomerDeclaration(CustomerDeclarationType value) {
        this.customerDeclaration = value;
    }

}
