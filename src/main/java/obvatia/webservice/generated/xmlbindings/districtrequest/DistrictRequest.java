/*
 * Binds a district request: a code, an optional description and an optional nested plant record
 * wrapped in a JAXBElement. The isSet methods report presence through null checks, so callers can
 * tell an absent element from one that was sent.
 */
package obvatia.webservice.generated.xmlbindings.districtrequest;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the district web service: a district and optionally its plant and employee. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"code", "description", "plantDistrict"})
@XmlRootElement(name = "DistrictRequest")
public class DistrictRequest {

	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "Description")
	protected String description;
	// Held as a JAXBElement through an element reference: null means no PlantDistrict element was
	// sent; otherwise getValue() yields the nested record.
	@XmlElementRef(name = "PlantDistrict", type = JAXBElement.class, required = false)
	protected JAXBElement<DistrictRequest.PlantDistrict> plantDistrict;

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}

	public boolean isSetDescription() {
		return description != null;
	}

	public JAXBElement<DistrictRequest.PlantDistrict> getPlantDistrict() {
		return plantDistrict;
	}

	// Check this before calling getPlantDistrict().getValue(), which throws NullPointerException
	// on a request without the element.
	public boolean isSetPlantDistrict() {
		return plantDistrict != null;
	}

	/** Plant and employee of the district. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"employeeNumber", "plantCode"})
	public static class PlantDistrict {

		@XmlElement(name = "EmployeeNumber")
		protected Long employeeNumber;
		@XmlElement(name = "PlantCode")
		protected String plantCode;

		// Nullable Long: check isSetEmployeeNumber before unboxing.
		public Long getEmployeeNumber() {
			return employeeNumber;
		}

		public boolean isSetEmployeeNumber() {
			return employeeNumber != null;
		}

		public String getPlantCode() {
			return plantCode;
		}

		public boolean isSetPlantCode() {
			return plantCode != null;
		}
	}
}
