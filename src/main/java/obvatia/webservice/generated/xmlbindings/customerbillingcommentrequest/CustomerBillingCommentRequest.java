/*
 * Binds the request root, which holds CustomerBillingCommentType entries, one per customer. Each
 * entry has its own list of BillingCommentType comments.
 */
package obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request document CUSTOMERBILLINGCOMMENT: the billing comments of customers to add, modify, retrieve or remove.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerBillingComment"})
@XmlRootElement(name = "CustomerBillingCommentRequest")
public class CustomerBillingCommentRequest {

    @XmlElement(name = "CustomerBillingComment")
    protected List<CustomerBillingCommentType> customerBillingComment;

    // Creates the list on first call so callers get a non-null, live list to add entries to; there
    // is no setter.
    public List<CustomerBillingCommentType> getCustomerBillingComment() {
        if (customerBillingComment == null) {
            customerBillingComment = new ArrayList<>();
        }
        return customerBillingComment;
    }
}
