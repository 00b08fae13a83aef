/*
 * Groups the contracts of one customer: the customer number, followed by a repeated Contract list
 * whose items are ContractType.
 */
package obvatia.webservice.generated.xmlbindings.contractspercustomerrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The contracts of one customer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "contract"})
public class ContractsPerCustomerType {

    // Primitive long, so CustomerNumber is always written and reads as 0 if absent.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "Contract")
    protected List<ContractType> contract;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    public List<ContractType> getContract() {
        // This is a lazily created live list; add contracts to it directly, since no setter
        // replaces it.
        if (contract == null) {
            contract = new ArrayList<>();
        }
        return contract;
    }
}
