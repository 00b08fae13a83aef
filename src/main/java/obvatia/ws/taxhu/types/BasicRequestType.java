package obvatia.ws.taxhu.types;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of all requests. The header and the user header are required, and software is optional.
 * XmlSeeAlso lets JAXB know the listed subclasses.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BasicRequestType", namespace = "http://schemas.nav.gov.hu/OSA/1.0/api", propOrder = {
    "header",
    "user",
    "software"
})
@XmlSeeAlso({
    // A new request subclass must be added to this list for JAXB to resolve it through the base
    // type.
    QueryInvoiceStatusRequest.class,
    TokenExchangeRequest.class,
    QueryTaxpayerRequest.class,
    ManageInvoiceRequest.class,
    QueryInvoiceDataRequest.class
})
public class BasicRequestType {

    @XmlElement(required = true)
    protected BasicHeaderType header;
    @XmlElement(required = true)
    protected UserHeaderType user;
    // Optional; it is left out of the output when null.
    protected SoftwareType software;

    /**
     * Gets the value of the header property.
     * 
     * @return
     *     possible object is
     *     {@link BasicHeaderType }
     *     
     */
    public BasicHeaderType getHeader() {
        return header;
    }

    /**
     * Sets the value of the header property.
     * 
     * @param value
     *     allowed object is
     *     {@link BasicHeaderType }
     *     
     */
    public void setHeader(BasicHeaderType value) {
        this.header = value;
    }

    /**
     * Gets the value of the user property.
     * 
     * @return
     *     possible object is
     *     {@link UserHeaderType }
     *     
     */
    public UserHeaderType getUser() {
        return user;
    }

    /**
     * Sets the value of the user property.
     * 
     * @param value
     *     allowed object is
     *     {@link UserHeaderType }
     *     
     */
    public void setUser(UserHeaderType value) {
        this.user = value;
    }

    /**
     * Gets the value of the software property.
     * 
     * @return
     *     possible object is
     *     {@link SoftwareType }
     *     
     */
    public SoftwareType getSoftware() {
        return software;
    }

    /**
     * Sets the value of the software property.
     * 
     * @param value
     *     allowed object is
     *     {@link SoftwareType }
     *     
     */
    public void setSoftware(SoftwareType value) {
        this.software = value;
    }

}
