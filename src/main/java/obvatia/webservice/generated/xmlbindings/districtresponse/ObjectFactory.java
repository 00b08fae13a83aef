/*
 * Registers the district response bindings with JAXB, returning a new empty root, district record
 * or nested plant entry.
 */
package obvatia.webservice.generated.xmlbindings.districtresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the district response bindings. */
@XmlRegistry
public class ObjectFactory {

	public DistrictResponse createDistrictResponse() {
		return new DistrictResponse();
	}

	public DistrictType createDistrictType() {
		return new DistrictType();
	}

	public DistrictType.DistrictPlant createDistrictTypeDistrictPlant() {
		return new DistrictType.DistrictPlant();
	}
}
