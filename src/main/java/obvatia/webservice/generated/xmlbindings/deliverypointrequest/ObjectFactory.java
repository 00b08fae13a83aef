/*
 * Registers the request-side bindings with JAXB: each method returns a new empty request root,
 * delivery point record or business hours record.
 */
package obvatia.webservice.generated.xmlbindings.deliverypointrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the delivery point request bindings. */
@XmlRegistry
public class ObjectFactory {

	public DeliveryPointRequest createDeliveryPointRequest() {
		return new DeliveryPointRequest();
	}

	public DeliveryPointType createDeliveryPointType() {
		return new DeliveryPointType();
	}

	public BusinessHoursType createBusinessHoursType() {
		return new BusinessHoursType();
	}
}
