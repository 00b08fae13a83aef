/*
 * Binds a response entry that pairs a numeric ID with a CustomerBillingCommentType, the same class
 * the request package uses. The class has setters only: code fills it, and JAXB reads the fields
 * directly.
 */
package obvatia.webservice.generated.xmlbindings.customerbillingcommentresponse;

import obvatia.webservice.generated.xmlbindings.customerbillingcommentrequest.CustomerBillingCommentType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** ID of a customer billing comment set with the comments it holds. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerBillingCommentID", "customerBillingComment"})
public class CustomerBillingCommentIDType {

	// A primitive long, so it reads 0 if it is never set.
	@XmlElement(name = "CustomerBillingCommentID")
	protected long customerBillingCommentID;
	@XmlElement(name = "CustomerBillingComment")
	protected CustomerBillingCommentType customerBillingComment;

	public void setCustomerBillingCommentID(long value) {
		this.customerBillingCommentID = value;
	}

	public void setCustomerBillingComment(CustomerBillingCommentType value) {
		this.customerBillingComment = value;
	}
}
