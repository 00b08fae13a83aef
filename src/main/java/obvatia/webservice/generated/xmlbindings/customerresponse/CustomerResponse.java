/*
 * Root of the CUSTOMER response document, holding a repeated CustomerID element built from
 * CustomerIDType entries.
 */
package obvatia.webservice.generated.xmlbindings.customerresponse;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response document of CUSTOMER: the IDs of the customers, with their data on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "customerID" })
@XmlRootElement(name = "CustomerResponse")
public class CustomerResponse {

    @XmlElement(name = "CustomerID")
    protected List<CustomerIDType> customerID;

    // Creates the list on the first call and then returns that same live list, so callers add
    // entries to it directly; an empty list writes no CustomerID elements.
    public List<CustomerIDType> getCustomerID() {
        if (customerID == null) {
            customerID = new ArrayList<CustomerIDType>();
        }
        return this.customerID;
    }
}
