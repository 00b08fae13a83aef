/*
 * Root request element holding a repeated list of product group assignments, bound to the
 * ProductGroupPerCustomer elements in document order.
 */
package obvatia.webservice.generated.xmlbindings.productgrouppercustomerrequest;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document PRODUCTGROUPPERCUSTOMER: product groups of the product list lines of customers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productGroupPerCustomer" })
@XmlRootElement(name = "ProductGroupPerCustomerRequest")
public class ProductGroupPerCustomerRequest {

    @XmlElement(name = "ProductGroupPerCustomer")
    protected List<ProductGroupPerCustomerType> productGroupPerCustomer;

    // Replaces a null field with a new empty list on the first call. Callers never see null and
    // add assignments straight into the returned live list.
    public List<ProductGroupPerCustomerType> getProductGroupPerCustomer() {
        if (productGroupPerCustomer == null) {
            productGroupPerCustomer = new ArrayList<ProductGroupPerCustomerType>();
        }
        return this.productGroupPerCustomer;
    }
}
