/*
 * Registers the district request bindings with JAXB and declares the PlantDistrict element so that
 * it can be wrapped in a JAXBElement scoped to DistrictRequest.
 */
package obvatia.webservice.generated.xmlbindings.districtrequest;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/** Factory of the district request bindings. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Element name for the wrapper; it must match the name in the declaration below.
	 */
	private static final QName PLANTDISTRICT_QNAME = new QName("", "PlantDistrict");

	public DistrictRequest createDistrictRequest() {
		return new DistrictRequest();
	}

	public DistrictRequest.PlantDistrict createDistrictRequestPlantDistrict() {
		return new DistrictRequest.PlantDistrict();
	}

	/**
	 * Wraps a record, scoped to DistrictRequest, for its element-reference field.
	 */
	@XmlElementDecl(name = "PlantDistrict", scope = DistrictRequest.class)
	public JAXBElement<DistrictRequest.PlantDistrict> createDistrictRequestPlantDistrict(DistrictRequest.PlantDistrict value) {
		return new JAXBElement<>(PLANTDISTRICT_QNAME, DistrictRequest.PlantDistrict.class, DistrictRequest.class, value);
	}
}
