/*
 * Binds the comments of one customer: a customer number followed by a list of BillingCommentType
 * entries, in that element order.
 */
package obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The billing comments of one customer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "billingComment"})
public class CustomerBillingCommentType {

    // A primitive long, so it reads 0 until a value is set.
    @XmlElement(name = "CustomerNumber")
    protected long customerNumber;
    @XmlElement(name = "BillingComment")
    protected List<BillingCommentType> billingComment;

    public long getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(long value) {
        this.customerNumber = value;
    }

    // Creates the list on first call and returns the live list; comments are added through it, as
    // there is no setter.
    public List<BillingCommentType> getBillingComment() {
        if (billingComment == null) {
            billingComment = new ArrayList<>();
        }
        return billingComment;
    }
}
