/*
 * Registers the distribution point request bindings with JAXB, returning a new empty root or
 * record.
 */
package obvatia.webservice.generated.xmlbindings.distributionpointrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the distribution point request bindings. */
@XmlRegistry
public class ObjectFactory {

	public DistributionPointRequest createDistributionPointRequest() {
		return new DistributionPointRequest();
	}

	public DistributionPointType createDistributionPointType() {
		return new DistributionPointType();
	}
}
