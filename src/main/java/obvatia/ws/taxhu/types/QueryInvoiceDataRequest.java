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
 *         &lt;element ref="{http://schemas.nav.gov.hu/OSA/1.0/api}invoiceQuery"/>
 *         &lt;element ref="{http://schemas.nav.gov.hu/OSA/1.0/api}queryParams"/>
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
    "invoiceQuery",
    "queryParams"
})
@XmlRootElement(name = "QueryInvoiceDataRequest", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
public class QueryInvoiceDataRequest
    extends BasicRequestType
{

    // These elements are referenced in the API namespace, so the namespace is given explicitly;
    // otherwise JAXB would look for them unqualified.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
    protected InvoiceQueryType invoiceQuery;
    // Marshalled after invoiceQuery, following propOrder; the inherited fields of BasicRequestType
    // come first.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
    protected InvoiceQueryParamsType queryParams;

    /**
     * Gets the value of the invoiceQuery property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiceQueryType }
     *     
     */
    public InvoiceQueryType getInvoiceQuery() {
        return invoiceQuery;
    }

    /**
     * Sets the value of the invoiceQuery property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiceQueryType }
     *     
     */
    public void setInvoiceQuery(InvoiceQueryType value) {
        // A null value leaves out an element that the schema requires.
        this.invoiceQuery = value;
    }

    /**
     * Gets the value of the queryParams property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiceQueryParamsType }
     *     
     */
    public InvoiceQueryParamsType getQueryParams() {
        return queryParams;
    }

    /**
     * Sets the value of the queryParams property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiceQueryParamsType }
     *     
     */
    public void setQueryParams(InvoiceQueryParamsType value) {
        this.queryParams = value;
    }

}
