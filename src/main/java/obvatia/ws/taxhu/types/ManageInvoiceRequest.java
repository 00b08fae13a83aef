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
 *     &lt;extension base="{http://schemas.nav.gov.hu/OSA/1.0/api}BasicRequestType">
 *       &lt;sequence>
 *         &lt;element name="exchangeToken" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element ref="{http://schemas.nav.gov.hu/OSA/1.0/api}invoiceOperations"/>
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
    "exchangeToken",
    "invoiceOperations"
})
@XmlRootElement(name = "ManageInvoiceRequest", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
public class ManageInvoiceRequest
        extends BasicRequestType {

    // Marked required, yet nothing here enforces it; a null token is simply left out when the
    // request is marshalled.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", required = true)
    protected String exchangeToken;
    // Kept in the shared namespace like exchangeToken; propOrder fixes its place after
    // exchangeToken in the output sequence.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", required = true)
    protected InvoiceOperationListType invoiceOperations;

    /**
     * Gets the value of the exchangeToken property.
     *
     * @return possible object is {@link String }
     *
     */
    public String getExchangeToken() {
        return exchangeToken;
    }

    /**
     * Sets the value of the exchangeToken property.
     *
     * @param value allowed object is {@link String }
     *
     */
    public void setExchangeToken(String value) {
        // No check is made here, so any string, empty or null, is accepted and sent as given.
        this.exchangeToken = value;
    }

    /**
     * Gets the value of the invoiceOperations property.
     *
     * @return possible object is {@link InvoiceOperationListType }
     *
     */
    public InvoiceOperationListType getInvoiceOperations() {
        return invoiceOperations;
    }

    /**
     * Sets the value of the invoiceOperations property.
     *
     * @param value allowed object is {@link InvoiceOperationListType }
     *
     */
    public void setInvoiceOperations(InvoiceOperationListType value) {
        // The list object is stored by reference, so later changes to it still show up in this
        // request.
        this.invoiceOperations = value;
    }

}
