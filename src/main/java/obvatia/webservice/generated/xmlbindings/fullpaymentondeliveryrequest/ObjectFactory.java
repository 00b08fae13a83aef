package obvatia.webservice.generated.xmlbindings.fullpaymentondeliveryrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the full payment on delivery request bindings. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * This is the only bound class of the package, hence the only create method.
	 */
	public FullPaymentOnDeliveryRequest createFullPaymentOnDeliveryRequest() {
		return new FullPaymentOnDeliveryRequest();
	}
}
