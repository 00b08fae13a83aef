/*
 * Root element of the request; holds the customer product list lines in document order, one
 * ProductListPerCustomerType per ProductListPerCustomer element.
 */
package obvatia.webservice.generated.xmlbindings.productlistpercustomerrequest;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRODUCTLISTPERCUSTOMER: lines of the product lists of customers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productListPerCustomer" })
@XmlRootElement(name = "ProductListPerCustomerRequest")
public class ProductListPerCustomerRequest {

    @XmlElement(name = "ProductListPerCustomer")
    protected List<ProductListPerCustomerType> productListPerCustomer;

    // Creates the list on first call and returns the live list itself, so callers add lines to it
    // directly; there is no setter, and an empty list marshals to no child elements.
    public List<ProductListPerCustomerType> getProductListPerCustomer() {
        if (productListPerCustomer == null) {
            productListPerCustomer = new ArrayList<ProductListPerCustomerType>();
        }
        return this.productListPerCustomer;
    }
}
