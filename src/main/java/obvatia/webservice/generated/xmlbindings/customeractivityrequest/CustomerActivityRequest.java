/*
 * Binds the request root, which holds a list of CustomerActivityType entries under
 * CustomerActivity elements; JAXB reads and writes the list field directly.
 */
package obvatia.webservice.generated.xmlbindings.customeractivityrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CUSTOMERACTIVITY: the activities of customers to add, modify or retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerActivity"})
@XmlRootElement(name = "CustomerActivityRequest")
public class CustomerActivityRequest {

    @XmlElement(name = "CustomerActivity")
    protected List<CustomerActivityType> customerActivity;

    // Creates the list on first call, so it is never null. Callers add activities to the returned
    // live list, as there is no setter.
    public List<CustomerActivityType> getCustomerActivity() {
        if (customerActivity == null) {
            customerActivity = new ArrayList<>();
        }
        return customerActivity;
    }
}
