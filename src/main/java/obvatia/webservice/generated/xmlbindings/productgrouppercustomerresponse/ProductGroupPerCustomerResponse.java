/*
 * Root element of the product-group-per-customer response, with one ProductGroupPerCustomerID
 * element per entry, in list order.
 */
package obvatia.webservice.generated.xmlbindings.productgrouppercustomerresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of PRODUCTGROUPPERCUSTOMER: the IDs of the links, with their data on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productGroupPerCustomerID" })
@XmlRootElement(name = "ProductGroupPerCustomerResponse")
public class ProductGroupPerCustomerResponse {

    @XmlElement(name = "ProductGroupPerCustomerID")
    protected List<ProductGroupPerCustomerIDType> productGroupPerCustomerID;

    // If the field is null, stores a new empty list before returning it. The result is never null,
    // and entries added to it are marshalled with the response.
    public List<ProductGroupPerCustomerIDType> getProductGroupPerCustomerID() {
        if (productGroupPerCustomerID == null) {
            productGroupPerCustomerID = new ArrayList<ProductGroupPerCustomerIDType>();
        }
        return this.productGroupPerCustomerID;
    }
}
