/*
 * Binds the response root, which lists activities using the CustomerActivityType class from the
 * request package, so request and response entries share one element layout.
 */
package obvatia.webservice.generated.xmlbindings.customeractivityresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.customeractivityrequest.CustomerActivityType;

/**
 * Response document CUSTOMERACTIVITY: the activities of the customers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerActivity"})
@XmlRootElement(name = "CustomerActivityTypeResponse")
public class CustomerActivityTypeResponse {

    @XmlElement(name = "CustomerActivity")
    protected List<CustomerActivityType> customerActivity;

    // Creates the list on first call, so it is never null; callers fill the returned live list
    // directly.
    public List<CustomerActivityType> getCustomerActivity() {
        if (customerActivity == null) {
            customerActivity = new ArrayList<>();
        }
        return customerActivity;
    }
}
