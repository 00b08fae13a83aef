/*
 * Registry through which a JAXBContext on this package finds the request class. The method returns
 * a new empty request.
 */
package obvatia.webservice.generated.xmlbindings.inactivatecustomerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the InactivateCustomerRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public InactivateCustomerRequest createInactivateCustomerRequest() {
        return new InactivateCustomerRequest();
    }
}
