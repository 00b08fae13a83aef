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
 *     &lt;extension base="{http://schemas.nav.gov.hu/OSA/1.0/api}BasicResponseType">
 *       &lt;sequence>
 *         &lt;element ref="{http://schemas.nav.gov.hu/OSA/1.0/api}queryResults"/>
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
    "queryResults"
})
@XmlRootElement(name = "QueryInvoiceDataResponse", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
public class QueryInvoiceDataResponse
    extends BasicResponseType
{

    // Qualified with the API namespace to match the element reference in the schema.
    @XmlElement(namespace = "http://schemas.nav.gov.hu/OSA/1.0/api")
    protected InvoiceQueryResultListType queryResults;

    /**
     * Gets the value of the queryResults property.
     * 
     * @return
     *     possible object is
     *     {@link InvoiceQueryResultListType }
     *     
     */
    public InvoiceQueryResultListType getQueryResults() {
        return queryResults;
    }

    /**
     * Sets the value of the queryResults property.
     * 
     * @param value
     *     allowed object is
     *     {@link InvoiceQueryResultListType }
     *     
     */
    public void setQueryResults(InvoiceQueryResultListType value) {
        // Null leaves out the queryResults element.
        this.queryResults = value;
    }

}
