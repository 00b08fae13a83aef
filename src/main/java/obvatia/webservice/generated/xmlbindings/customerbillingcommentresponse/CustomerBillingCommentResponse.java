/*
 * Binds the response root, a list of CustomerBillingCommentIDType entries under
 * CustomerBillingCommentID elements.
 */
package obvatia.webservice.generated.xmlbindings.customerbillingcommentresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the customer billing comment web service: one ID entry per processed comment set. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerBillingCommentID"})
@XmlRootElement(name = "CustomerBillingCommentResponse")
public class CustomerBillingCommentResponse {

	@XmlElement(name = "CustomerBillingCommentID")
	protected List<CustomerBillingCommentIDType> customerBillingCommentID;

	// Creates the list on first call, so it is never null. There is no setter, so the response is
	// built by adding entries to this live list.
	public List<CustomerBillingCommentIDType> getCustomerBillingCommentID() {
		if (customerBillingCommentID == null) {
			customerBillingCommentID = new ArrayList<>();
		}
		return customerBillingCommentID;
	}
}
