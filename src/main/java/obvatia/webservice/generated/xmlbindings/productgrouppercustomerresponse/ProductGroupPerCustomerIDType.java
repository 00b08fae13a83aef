/*
 * One entry of the product-group-per-customer response: the generated assignment ID and,
 * optionally, the assignment itself. JAXB reads the fields directly, so the setters are enough for
 * marshalling, with the ID written first.
 */
package obvatia.webservice.generated.xmlbindings.productgrouppercustomerresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.productgrouppercustomerrequest.ProductGroupPerCustomerType;

/**
 * ID of a product group of a product list line, with the link itself on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "productGroupPerCustomerID", "productGroupPerCustomer" })
public class ProductGroupPerCustomerIDType {

    @XmlElement(name = "ProductGroupPerCustomer_ID")
    protected long productGroupPerCustomerID;
    // Stays null when only the ID is returned, in which case no ProductGroupPerCustomer element is
    // written.
    @XmlElement(name = "ProductGroupPerCustomer")
    protected ProductGroupPerCustomerType productGroupPerCustomer;

    public void setProductGroupPerCustomerID(long value) {
        this.productGroupPerCustomerID = value;
    }

    public void setProductGroupPerCustomer(ProductGroupPerCustomerType value) {
        this.productGroupPerCustomer = value;
    }
}
