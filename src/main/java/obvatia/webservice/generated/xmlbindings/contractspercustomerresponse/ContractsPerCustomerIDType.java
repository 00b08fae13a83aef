/*
 * Pairs the numeric ID of a contracts-per-customer record with the record itself. It reuses the
 * request's ContractsPerCustomerType, so a returned record has the same shape it was sent in.
 */
package obvatia.webservice.generated.xmlbindings.contractspercustomerresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.contractspercustomerrequest.ContractsPerCustomerType;

/**
 * The ID of a contract of a customer, with the contract when it was retrieved.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"contractsPerCustomerID", "contractsPerCustomer"})
public class ContractsPerCustomerIDType {

    // Primitive long, so ContractsPerCustomer_ID is always written, as 0 if never set.
    @XmlElement(name = "ContractsPerCustomer_ID")
    protected long contractsPerCustomerID;
    // Optional: a null value leaves the ContractsPerCustomer element out, so an entry can carry
    // just the ID.
    @XmlElement(name = "ContractsPerCustomer")
    protected ContractsPerCustomerType contractsPerCustomer;

    public void setContractsPerCustomerID(long value) {
        this.contractsPerCustomerID = value;
    }

    public void setContractsPerCustomer(ContractsPerCustomerType value) {
        this.contractsPerCustomer = value;
    }
}
