package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Single business validation result. Only the result code is required; the error code, message and
 * pointer may all be null.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessValidationResultType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "validationResultCode",
    "validationErrorCode",
    "message",
    "pointer"
})
public class BusinessValidationResultType {

    // Marshalled as the enum constant name, WARN or ERROR.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected BusinessResultCodeType validationResultCode;
    protected String validationErrorCode;
    protected String message;
    // May be null when the result does not point at a specific location.
    protected PointerType pointer;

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
        this.validationResultCode = value;
    }

    /**
     * Gets the value of the validationErrorCode property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getValidationErrorCode() {
        return validationErrorCode;
    }

    /**
     * Sets the value of the validationErrorCode property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setValidationErrorCode(String value) {
        this.validationErrorCode = value;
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

    /**
     * Gets the value of the pointer property.
     * 
     * @return
     *     possible object is
     *     {@link PointerType }
     *     
     */
    public PointerType getPointer() {
        return pointer;
    }

    /**
     * Sets the value of the pointer property.
     * 
     * @param value
     *     allowed object is
     *     {@link PointerType }
     *     
     */
    public void setPointer(PointerType value) {
        this.pointer = value;
    }

}
