/*
 * Holds one customer entry of a CUSTOMER response: two long identifiers, plus the full customer
 * record on retrieve. They are written as Customer_ID, CustomerNumber and Customer, in that order.
 */
package obvatia.webservice.generated.xmlbindings.customerresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

import obvatia.webservice.generated.xmlbindings.customerrequest.CustomerType;

/**
 * ID and number of a customer, with the customer itself on retrieve.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "customerID", "customerNumber", "customer" })
public class CustomerIDType {

    @XmlElement(name = "Customer_ID")
    protected long customerID;
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    // Reuses the request-side CustomerType, so a retrieved record has the same structure as in the
    // request; while it is null, the Customer element is left out.
    @XmlElement(name = "Customer")
    protected CustomerType customer;

    public void setCustomerID(long value) {
        this.customerID = value;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    public void setCustomer(CustomerType value) {
        this.customer = value;
    }
}
