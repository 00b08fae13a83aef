package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for TechnicalValidationResultType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="TechnicalValidationResultType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="validationResultCode" type="{http://schemas.nav.gov.hu/OSA/1.0/api}BusinessResultCodeType"/>
 *         &lt;element name="message" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TechnicalValidationResultType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "validationResultCode",
    "message"
})
public class TechnicalValidationResultType {

    // The code type is BusinessResultCodeType, as the schema fragment declares, even though the
    // class holds technical results.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected BusinessResultCodeType validationResultCode;
    // Optional; a null message is left out.
    protected String message;

    /**
     * Gets the value of the validationResultCode property.
     * 
     * @return
     *     possible object is
     *     {@link BusinessResultCodeType }
     *     
     */
    public BusinessResultCodeType getValidationResultCode() {
        return validationResultCode;
    }

    /**
     * Sets the value of the validationResultCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link BusinessResultCodeType }
     *     
     */
    public void setValidationResultCode(BusinessResultCodeType value) {
        // Marshalled as the enum string value.
        this.validationResultCode = value;
    }

    /**
     * Gets the value of the message property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getMessage() {
        return message;
    }

    /**
     * Sets the value of the message property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setMessage(String value) {
        this.message = value;
    }

}
