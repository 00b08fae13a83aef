/*
 * Registers the distribution point response bindings with JAXB, returning a new empty root or ID
 * entry.
 */
package obvatia.webservice.generated.xmlbindings.distributionpointresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the distribution point response bindings. */
@XmlRegistry
public class ObjectFactory {

	public DistributionPointResponse createDistributionPointResponse() {
		return new DistributionPointResponse();
	}

	public DistributionPointIDType createDistributionPointIDType() {
		return new DistributionPointIDType();
	}
}
