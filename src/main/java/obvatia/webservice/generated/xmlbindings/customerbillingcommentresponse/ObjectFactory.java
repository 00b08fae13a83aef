/*
 * Registry that JAXB uses for this package; it returns new, empty instances of the response root
 * and of the ID entry.
 */
package obvatia.webservice.generated.xmlbindings.customerbillingcommentresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the customer billing comment response bindings. */
@XmlRegistry
public class ObjectFactory {

	public CustomerBillingCommentResponse createCustomerBillingCommentResponse() {
		return new CustomerBillingCommentResponse();
	}

	public CustomerBillingCommentIDType createCustomerBillingCommentIDType() {
		return new CustomerBillingCommentIDType();
	}
}
