/*
 * One entry of the price-list-per-customer response: the generated link ID and, optionally, the
 * link data itself. JAXB reads the fields directly, so values set through these setters are
 * marshalled without getters, with the ID first.
 */
package obvatia.webservice.generated.xmlbindings.pricelistpercustomerresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest.PriceListPerCustomerType;

/**
 * ID of a price list of a customer, with the link itself on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "priceListPerCustomerID", "priceListPerCustomer" })
public class PriceListPerCustomerIDType {

    @XmlElement(name = "PriceListPerCustomer_ID")
    protected long priceListPerCustomerID;
    // Left null when only the ID is returned; a null field produces no PriceListPerCustomer
    // element.
    @XmlElement(name = "PriceListPerCustomer")
    protected PriceListPerCustomerType priceListPerCustomer;

    public void setPriceListPerCustomerID(long value) {
        this.priceListPerCustomerID = value;
    }

    public void setPriceListPerCustomer(PriceListPerCustomerType value) {
        this.priceListPerCustomer = value;
    }
}
