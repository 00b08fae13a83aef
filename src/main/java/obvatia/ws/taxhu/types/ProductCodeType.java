package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProductCodeType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProductCodeType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="productCodeCategory" type="{http://schemas.nav.gov.hu/OSA/1.0/api}ProductCodeCategoryType"/>
 *         &lt;element name="productCodeValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="productCodeOwnValue" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductCodeType", propOrder = {
    "productCodeCategory",
    "productCodeValue",
    "productCodeOwnValue"
})
public class ProductCodeType {

    // The category is mandatory in the schema, while the value and the own value below are both
    // optional.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected ProductCodeCategoryType productCodeCategory;
    // Optional; when null, no productCodeValue element is written.
    protected String productCodeValue;
    // Optional; when null, no productCodeOwnValue element is written.
    protected String productCodeOwnValue;

    /**
     * Gets the value of the productCodeCategory property.
     * 
     * @return
     *     possible object is
     *     {@link ProductCodeCategoryType }
     *     
     */
    public ProductCodeCategoryType getProductCodeCategory() {
        return productCodeCategory;
    }

    /**
     * Sets the value of the productCodeCategory property.
     * 
     * @param value
     *     allowed object is
     *     {@link ProductCodeCategoryType }
     *     
     */
    public void setProductCodeCategory(ProductCodeCategoryType value) {
        // Stores the constant as given; JAXB marshals the enum as a schema string.
        this.productCodeCategory = value;
    }

    /**
     * Gets the value of the productCodeValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductCodeValue() {
        return productCodeValue;
    }

    /**
     * Sets the value of the productCodeValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProductCodeValue(String value) {
        this.productCodeValue = value;
    }

    /**
     * Gets the value of the productCodeOwnValue property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getProductCodeOwnValue() {
        return productCodeOwnValue;
    }

    /**
     * Sets the value of the productCodeOwnValue property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setProductCodeOwnValue(String value) {
        this.productCodeOwnValue = value;
    }

}
