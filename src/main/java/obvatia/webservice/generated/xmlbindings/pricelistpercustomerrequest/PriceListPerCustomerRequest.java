/*
 * Root element of the price-list-per-customer request: a repeated list of customer-to-price-list
 * links, bound by JAXB to the PriceListPerCustomer elements.
 */
package obvatia.webservice.generated.xmlbindings.pricelistpercustomerrequest;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRICELISTPERCUSTOMER: price lists linked to customers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "priceListPerCustomer" })
@XmlRootElement(name = "PriceListPerCustomerRequest")
public class PriceListPerCustomerRequest {

    @XmlElement(name = "PriceListPerCustomer")
    protected List<PriceListPerCustomerType> priceListPerCustomer;

    // Replaces a null field with a new empty list on the first call. The result is never null, and
    // changes made to it land in this request.
    public List<PriceListPerCustomerType> getPriceListPerCustomer() {
        if (priceListPerCustomer == null) {
            priceListPerCustomer = new ArrayList<PriceListPerCustomerType>();
        }
        return this.priceListPerCustomer;
    }
}
