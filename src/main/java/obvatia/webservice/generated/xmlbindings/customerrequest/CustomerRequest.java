/*
 * Binds the request root, a list of CustomerType entries under Customer elements.
 */
package obvatia.webservice.generated.xmlbindings.customerrequest;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CUSTOMER: the customers to add, change, remove or retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "customer" })
@XmlRootElement(name = "CustomerRequest")
public class CustomerRequest {

    @XmlElement(name = "Customer")
    protected List<CustomerType> customer;

    // Creates the list on first call, so the getter never returns null. Customers are added
    // through the returned live list, as there is no setter.
    public List<CustomerType> getCustomer() {
        if (customer == null) {
            customer = new ArrayList<CustomerType>();
        }
        return this.customer;
    }
}
