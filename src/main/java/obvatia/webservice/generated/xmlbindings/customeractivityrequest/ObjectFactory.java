/*
 * Registry that JAXB uses for this package; it creates new, empty instances of the request root
 * and of CustomerActivityType.
 */
package obvatia.webservice.generated.xmlbindings.customeractivityrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CustomerActivityRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CustomerActivityRequest createCustomerActivityRequest() {
        return new CustomerActivityRequest();
    }

    public CustomerActivityType createCustomerActivityType() {
        return new CustomerActivityType();
    }
}
