/*
 * Registry that JAXB uses for this package; it returns a new, empty CustomerActivityTypeResponse
 * whose list is not yet created.
 */
package obvatia.webservice.generated.xmlbindings.customeractivityresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CustomerActivityTypeResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CustomerActivityTypeResponse createCustomerActivityTypeResponse() {
        return new CustomerActivityTypeResponse();
    }
}
