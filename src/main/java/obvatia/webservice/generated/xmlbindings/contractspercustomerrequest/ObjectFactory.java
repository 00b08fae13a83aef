/*
 * Creates new empty request, per-customer group and contract objects, and through @XmlRegistry
 * lets JAXB discover these bound classes when a context is built for the package.
 */
package obvatia.webservice.generated.xmlbindings.contractspercustomerrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the ContractsPerCustomerRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public ContractsPerCustomerRequest createContractsPerCustomerRequest() {
        return new ContractsPerCustomerRequest();
    }

    public ContractsPerCustomerType createContractsPerCustomerType() {
        return new ContractsPerCustomerType();
    }

    public ContractType createContractType() {
        return new ContractType();
    }
}
