/*
 * Creates new empty response and ID-entry objects, and through @XmlRegistry lets JAXB discover
 * both bound classes of the package.
 */
package obvatia.webservice.generated.xmlbindings.contractspercustomerresponse;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ContractsPerCustomerResponse bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContractsPerCustomerResponse createContractsPerCustomerResponse() {
        return new ContractsPerCustomerResponse();
    }

    public ContractsPerCustomerIDType createContractsPerCustomerIDType() {
        return new ContractsPerCustomerIDType();
    }
}
