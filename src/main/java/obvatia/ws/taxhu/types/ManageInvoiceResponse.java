package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;extension base="{http://schemas.nav.gov.hu/OSA/1.0/api}BasicResponseType">
 *       &lt;sequence>
 *         &lt;element name="transactionId" type="{http://www.w3.org/2001/XMLSchema}string"/>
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
    "transactionId"
})
@XmlRootElement(name = "ManageInvoiceResponse", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
public class ManageInvoiceResponse
        extends BasicResponseType {

    // Required by the schema, but the field stays null when the response carries no transactionId
    // element, so callers should check before using it.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", required = true)
    protected String transactionId;

    /**
     * Gets the value of the transactionId property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * Sets the value of the transactionId property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setTransactionId(String value) {
        // Stored exactly as given, with no validation, so an empty or null value passes straight
        // through.
        this.transactionId = value;
    }

}
