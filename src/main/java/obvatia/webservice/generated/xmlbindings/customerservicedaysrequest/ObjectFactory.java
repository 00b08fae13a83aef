package obvatia.webservice.generated.xmlbindings.customerservicedaysrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the customer service days request bindings. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB finds the request root class through this create method.
	 */
	public CustomerServiceDaysRequest createCustomerServiceDaysRequest() {
		return new CustomerServiceDaysRequest();
	}
}
