/*
 * Creates empty CustomerRequest and CustomerType instances, the registry JAXB consults when it
 * loads the request bindings of this package.
 */
package obvatia.webservice.generated.xmlbindings.customerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CustomerRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CustomerRequest createCustomerRequest() {
        return new CustomerRequest();
    }

    public CustomerType createCustomerType() {
        return new CustomerType();
    }
}
