/*
 * Creates empty instances of the special charge response root, the charge type and its three
 * nested classes, for callers and for JAXB when it loads this package.
 */
package obvatia.webservice.generated.xmlbindings.customerspecialchargeresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the customer special charge response bindings. */
@XmlRegistry
public class ObjectFactory {

	public CustomerSpecialChargeResponse createCustomerSpecialChargeResponse() {
		return new CustomerSpecialChargeResponse();
	}

	public CustomerSpecialChargeType createCustomerSpecialChargeType() {
		return new CustomerSpecialChargeType();
	}

	/**
	 * Each factory name joins CustomerSpecialChargeType and the nested class name, which keeps
	 * these methods distinct from those in the request factory.
	 */
	public CustomerSpecialChargeType.SpecialCharge createCustomerSpecialChargeTypeSpecialCharge() {
		return new CustomerSpecialChargeType.SpecialCharge();
	}

	public CustomerSpecialChargeType.FixedCharge createCustomerSpecialChargeTypeFixedCharge() {
		return new CustomerSpecialChargeType.FixedCharge();
	}

	public CustomerSpecialChargeType.PercentageCharge createCustomerSpecialChargeTypePercentageCharge() {
		return new CustomerSpecialChargeType.PercentageCharge();
	}
}
