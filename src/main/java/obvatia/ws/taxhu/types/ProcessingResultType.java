package obvatia.ws.taxhu.types;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ProcessingResultType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ProcessingResultType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="index" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="invoiceStatus" type="{http://schemas.nav.gov.hu/OSA/1.0/api}InvoiceStatusType"/>
 *         &lt;element name="schemaValidationMessages" type="{http://schemas.nav.gov.hu/OSA/1.0/api}TechnicalValidationResultType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="businessValidationMessages" type="{http://schemas.nav.gov.hu/OSA/1.0/api}BusinessValidationResultType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="originalRequest" type="{http://www.w3.org/2001/XMLSchema}base64Binary" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProcessingResultType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "index",
    "invoiceStatus",
    "schemaValidationMessages",
    "businessValidationMessages",
    "originalRequest"
})
public class ProcessingResultType {

    // Position of this result within the processed batch; as a primitive int it is never null, so
    // an unset value marshals as 0.
    protected int index;
    // Required by the schema, so a null status produces output that does not match the sequence.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected InvoiceStatusType invoiceStatus;
    // Null until the getter is first called; JAXB writes no element for a null or empty list.
    protected List<TechnicalValidationResultType> schemaValidationMessages;
    protected List<BusinessValidationResultType> businessValidationMessages;
    // With base64Binary, JAXB encodes these bytes on output and decodes them on input; null means
    // the element is omitted.
    protected byte[] originalRequest;

    /**
     * Gets the value of the index property.
     * 
     */
    public int getIndex() {
        return index;
    }

    /**
     * Sets the value of the index property.
     * 
     */
    public void setIndex(int value) {
        this.index = value;
    }

    /**
     * Gets the value of the invoiceStatus property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiceStatusType }
     *     
     */
    public InvoiceStatusType getInvoiceStatus() {
        return invoiceStatus;
    }

    /**
     * Sets the value of the invoiceStatus property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiceStatusType }
     *     
     */
    public void setInvoiceStatus(InvoiceStatusType value) {
        this.invoiceStatus = value;
    }

    /**
     * Gets the value of the schemaValidationMessages property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the schemaValidationMessages property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getSchemaValidationMessages().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link TechnicalValidationResultType }
     * 
     * 
     */
    public List<TechnicalValidationResultType> getSchemaValidationMessages() {
        // Lazy creation means the getter never returns null, so callers can add to the list
        // without a check.
        if (schemaValidationMessages == null) {
            schemaValidationMessages = new ArrayList<TechnicalValidationResultType>();
        }
        return this.schemaValidationMessages;
    }

    /**
     * Gets the value of the businessValidationMessages property.
     * 
     * <p>This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the businessValidationMessages property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getBusinessValidationMessages().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list
     * {@link BusinessValidationResultType }
     * 
     * 
     */
    public List<BusinessValidationResultType> getBusinessValidationMessages() {
        // Same lazy creation as for the schema messages; the returned list is the live field, not
        // a copy.
        if (businessValidationMessages == null) {
            businessValidationMessages = new ArrayList<BusinessValidationResultType>();
        }
        return this.businessValidationMessages;
    }

    /**
     * Gets the value of the originalRequest property.
     * 
     * @return
     *     possible object is
     *     byte[]
     */
    public byte[] getOriginalRequest() {
        // Returns the stored array itself, so changing its contents changes this object.
        return originalRequest;
    }

    /**
     * Sets the value of the originalRequest property.
     * 
     * @param value
     *     allowed object is
     *     byte[]
     */
    public void setOriginalRequest(byte[] value) {
        this.originalRequest = value;
    }

}
