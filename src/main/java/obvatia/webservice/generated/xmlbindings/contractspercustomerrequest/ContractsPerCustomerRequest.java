/*
 * Root element ContractsPerCustomerRequest, holding a repeated list of per-customer contract
 * groups, each written as a ContractsPerCustomer element.
 */
package obvatia.webservice.generated.xmlbindings.contractspercustomerrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CONTRACTSPERCUSTOMER: the contracts of customers to add, modify or retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contractsPerCustomer"})
@XmlRootElement(name = "ContractsPerCustomerRequest")
public class ContractsPerCustomerRequest {

    @XmlElement(name = "ContractsPerCustomer")
    protected List<ContractsPerCustomerType> contractsPerCustomer;

    public List<ContractsPerCustomerType> getContractsPerCustomer() {
        // The list is made on first access and returned live, so callers add groups to it. JAXB
        // fills the field itself when reading, and an empty list writes no groups.
        if (contractsPerCustomer == null) {
            contractsPerCustomer = new ArrayList<>();
        }
        return contractsPerCustomer;
    }
}
