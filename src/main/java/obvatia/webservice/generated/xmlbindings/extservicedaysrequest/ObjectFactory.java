package obvatia.webservice.generated.xmlbindings.extservicedaysrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the external service days request bindings. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB creates the request root and its query type through this registry.
	 */
	public ExtServiceDaysRequest createExtServiceDaysRequest() {
		return new ExtServiceDaysRequest();
	}

	public ExtServiceDaysType createExtServiceDaysType() {
		return new ExtServiceDaysType();
	}
}
