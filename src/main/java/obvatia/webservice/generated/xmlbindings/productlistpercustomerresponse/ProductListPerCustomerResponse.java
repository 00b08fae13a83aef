/*
 * Root element of the response, listing one ProductListPerCustomerIDType per line in the order
 * they were added.
 */
package obvatia.webservice.generated.xmlbindings.productlistpercustomerresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PRODUCTLISTPERCUSTOMER: the IDs of the lines, with their data on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productListPerCustomerID" })
@XmlRootElement(name = "ProductListPerCustomerResponse")
public class ProductListPerCustomerResponse {

    @XmlElement(name = "ProductListPerCustomerID")
    protected List<ProductListPerCustomerIDType> productListPerCustomerID;

    // Creates the list lazily and hands back the live instance, so the service appends entries to
    // it; with no entries added, the root element is written empty.
    public List<ProductListPerCustomerIDType> getProductListPerCustomerID() {
        if (productListPerCustomerID == null) {
            productListPerCustomerID = new ArrayList<ProductListPerCustomerIDType>();
        }
        return this.productListPerCustomerID;
    }
}
