/*
 * Root element ContractsPerCustomerResponse, holding a repeated list of ID entries; build it by
 * adding to the live list the getter returns.
 */
package obvatia.webservice.generated.xmlbindings.contractspercustomerresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document CONTRACTSPERCUSTOMER: the IDs of the contracts, with the contracts when they were retrieved.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contractsPerCustomerID"})
@XmlRootElement(name = "ContractsPerCustomerResponse")
public class ContractsPerCustomerResponse {

    // Each item is written as a ContractsPerCustomer_ID element that itself holds a
    // ContractsPerCustomer_ID child with the number, so the name appears at two levels.
    @XmlElement(name = "ContractsPerCustomer_ID")
    protected List<ContractsPerCustomerIDType> contractsPerCustomerID;

    public List<ContractsPerCustomerIDType> getContractsPerCustomerID() {
        if (contractsPerCustomerID == null) {
            contractsPerCustomerID = new ArrayList<>();
        }
        return contractsPerCustomerID;
    }
}
