package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.nav.gov.hu/OSA/1.0/api}BasicRequestType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schemas.nav.gov.hu/OSA/1.0/api}transactionId"/>
 *         &lt;element ref="{http://schemas.nav.gov.hu/OSA/1.0/api}returnOriginalRequest"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "transactionId",
    "returnOriginalRequest"
})
@XmlRootElement(name = "QueryInvoiceStatusRequest", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
public class QueryInvoiceStatusRequest
    extends BasicRequestType
{

    // Required by the schema and namespace-qualified.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", required = true)
    protected String transactionId;
    // defaultValue only fills in a missing element during unmarshalling; on the Java side an unset
    // field stays null, not false.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", defaultValue = "false")
    protected Boolean returnOriginalRequest;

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
     * Gets the value of the returnOriginalRequest property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isReturnOriginalRequest() {
        // Can return null, so unboxing it directly can throw NullPointerException.
        return returnOriginalRequest;
    }

    /**
     * Sets the value of the returnOriginalRequest property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setReturnOriginalRequest(Boolean value) {
        this.returnOriginalRequest = value;
    }

}
