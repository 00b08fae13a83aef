/*
 * Root of the special charge response, listing CustomerSpecialChargeType entries under repeated
 * CustomerSpecialCharge elements, qualified by the namespace this package declares.
 */
package obvatia.webservice.generated.xmlbindings.customerspecialchargeresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the customer special charge web service: the charges of a customer. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerSpecialCharge"})
@XmlRootElement(name = "CustomerSpecialChargeResponse")
public class CustomerSpecialChargeResponse {

	@XmlElement(name = "CustomerSpecialCharge")
	protected List<CustomerSpecialChargeType> customerSpecialCharge;

	// Creates the list on the first call and returns the same live instance afterwards; callers
	// add one entry per charge, and an empty list produces a root with no children.
	public List<CustomerSpecialChargeType> getCustomerSpecialCharge() {
		if (customerSpecialCharge == null) {
			customerSpecialCharge = new ArrayList<>();
		}
		return customerSpecialCharge;
	}
}
