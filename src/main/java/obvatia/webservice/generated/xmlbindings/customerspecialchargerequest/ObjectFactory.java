/*
 * Creates empty instances of the special charge request root and of its three nested element
 * classes.
 */
package obvatia.webservice.generated.xmlbindings.customerspecialchargerequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the customer special charge request bindings. */
@XmlRegistry
public class ObjectFactory {

	public CustomerSpecialChargeRequest createCustomerSpecialChargeRequest() {
		return new CustomerSpecialChargeRequest();
	}

	/**
	 * The nested classes are reached through CustomerSpecialChargeRequest, so each factory name
	 * joins the outer and inner class names to keep the methods distinct.
	 */
	public CustomerSpecialChargeRequest.SpecialCharge createCustomerSpecialChargeRequestSpecialCharge() {
		return new CustomerSpecialChargeRequest.SpecialCharge();
	}

	public CustomerSpecialChargeRequest.FixedCharge createCustomerSpecialChargeRequestFixedCharge() {
		return new CustomerSpecialChargeRequest.FixedCharge();
	}

	public CustomerSpecialChargeRequest.PercentageCharge createCustomerSpecialChargeRequestPercentageCharge() {
		return new CustomerSpecialChargeRequest.PercentageCharge();
	}
}
