/*
 * Pairs the numeric ID of one customer product list line with, optionally, the line itself,
 * reusing the request's ProductListPerCustomerType for it.
 */
package obvatia.webservice.generated.xmlbindings.productlistpercustomerresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.productlistpercustomerrequest.ProductListPerCustomerType;

/**
 * ID of a line of the product list of a customer, with the line itself on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productListPerCustomerID", "productListPerCustomer" })
public class ProductListPerCustomerIDType {

    // The ID is a primitive long, so it is always written and reads 0 if never set.
    @XmlElement(name = "ProductListPerCustomer_ID")
    protected long productListPerCustomerID;
    @XmlElement(name = "ProductListPerCustomer")
    protected ProductListPerCustomerType productListPerCustomer;

    public void setProductListPerCustomerID(long value) {
        this.productListPerCustomerID = value;
    }

    // Left null, the ProductListPerCustomer element is omitted and the entry carries only the ID.
    public void setProductListPerCustomer(ProductListPerCustomerType value) {
        this.productListPerCustomer = value;
    }
}
