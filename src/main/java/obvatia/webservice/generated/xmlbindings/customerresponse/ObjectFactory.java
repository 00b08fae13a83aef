/*
 * Creates empty CustomerResponse and CustomerIDType instances, the registry JAXB consults for the
 * response bindings of this package.
 */
package obvatia.webservice.generated.xmlbindings.customerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CustomerResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CustomerResponse createCustomerResponse() {
        return new CustomerResponse();
    }

    public CustomerIDType createCustomerIDType() {
        return new CustomerIDType();
    }
}
