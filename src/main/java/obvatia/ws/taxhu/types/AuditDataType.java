package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Audit data. The elements are marshalled in the propOrder listed here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AuditDataType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "insdate",
    "insCusUser",
    "source",
    "transactionId",
    "userConfirmation"
})
public class AuditDataType {

    // Mapped to xsd dateTime, so the calendar needs its date and time fields set.
    @XmlElement(required = true)
    @XmlSchemaType(name = "dateTime")
    protected XMLGregorianCalendar insdate;
    @XmlElement(required = true)
    protected String insCusUser;
    // Marshalled as the string name of the SourceType constant.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected SourceType source;
    // Optional; it is omitted when null.
    protected String transactionId;
    // The schema default false applies only when the element is absent on unmarshal. The getter
    // still returns null if the field was never set.
    @XmlElement(defaultValue = "false")
    protected Boolean userConfirmation;

    /**
     * Gets the value of the insdate property.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getInsdate() {
        return insdate;
    }

    /**
     * Sets the value of the insdate property.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setInsdate(XMLGregorianCalendar value) {
        this.insdate = value;
    }

    /**
     * Gets the value of the insCusUser property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getInsCusUser() {
        return insCusUser;
    }

    /**
     * Sets the value of the insCusUser property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setInsCusUser(String value) {
        this.insCusUser = value;
    }

    /**
     * Gets the value of the source property.
     * 
     * @return
     *     possible object is
     *     {@link SourceType }
     *     
     */
    public SourceType getSource() {
        return source;
    }

    /**
     * Sets the value of the source property.
     * 
     * @param value
     *     allowed object is
     *     {@link SourceType }
     *     
     */
    public void setSource(SourceType value) {
        this.source = value;
    }

    /**
     * Gets the value of the transactionId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Sets the value of the transactionId property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTransactionId(String value) {
        this.transactionId = value;
    }

    /**
     * Gets the value of the userConfirmation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isUserConfirmation() {
        return userConfirmation;
    }

    /**
     * Sets the value of the userConfirmation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUserConfirmation(Boolean value) {
        this.userConfirmation = value;
    }

}
