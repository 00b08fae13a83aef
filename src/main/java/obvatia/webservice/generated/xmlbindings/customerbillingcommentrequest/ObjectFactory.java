/*
 * Registry that JAXB uses for this package; it returns new, empty instances of the request root,
 * the per-customer entry and the single billing comment.
 */
package obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Factory of the CustomerBillingCommentRequest bindings.
 */
@XmlRegistry
public class ObjectFactory {

    public CustomerBillingCommentRequest createCustomerBillingCommentRequest() {
        return new CustomerBillingCommentRequest();
    }

    public CustomerBillingCommentType createCustomerBillingCommentType() {
        return new CustomerBillingCommentType();
    }

    public BillingCommentType createBillingCommentType() {
        return new BillingCommentType();
    }
}
