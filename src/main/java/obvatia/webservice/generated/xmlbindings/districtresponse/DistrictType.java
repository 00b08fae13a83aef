/*
 * Holds one district for the response: code, description, the user name and time stamp of its last
 * change, and a list of plant and employee entries, each with its own user name and timestamp.
 * Setters write the values, the plant list is filled through its lazy getter, and JAXB reads
 * everything back from the fields when marshalling.
 */
package obvatia.webservice.generated.xmlbindings.districtresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** District with its plants and employees and the last change. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"code", "description", "userName", "timeStamp", "districtPlant"})
public class DistrictType {

	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "Description")
	protected String description;
	@XmlElement(name = "UserName")
	protected String userName;
	// XML date-time value; left null, the TimeStamp element is omitted.
	@XmlElement(name = "TimeStamp")
	protected XMLGregorianCalendar timeStamp;
	@XmlElement(name = "DistrictPlant")
	protected List<DistrictType.DistrictPlant> districtPlant;

	public void setCode(String value) {
		this.code = value;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public void setUserName(String value) {
		this.userName = value;
	}

	public void setTimeStamp(XMLGregorianCalendar value) {
		this.timeStamp = value;
	}

	// Lazily created and returned live; plant entries are added to it, as it has no setter.
	public List<DistrictType.DistrictPlant> getDistrictPlant() {
		if (districtPlant == null) {
			districtPlant = new ArrayList<>();
		}
		return districtPlant;
	}

	/** Plant and employee of a district with the last change. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {"employeeNumber", "plantCode", "userName", "timestamp"})
	public static class DistrictPlant {

		// Primitive, so EmployeeNumber is always written, as 0 if never set, unlike the nullable
		// Long in the request.
		@XmlElement(name = "EmployeeNumber")
		protected long employeeNumber;
		@XmlElement(name = "PlantCode")
		protected String plantCode;
		@XmlElement(name = "UserName")
		protected String userName;
		@XmlElement(name = "Timestamp")
		protected XMLGregorianCalendar timestamp;

		public void setEmployeeNumber(long value) {
			this.employeeNumber = value;
		}

		public void setPlantCode(String value) {
			this.plantCode = value;
		}

		public void setUserName(String value) {
			this.userName = value;
		}

		public void setTimestamp(XMLGregorianCalendar value) {
			this.timestamp = value;
		}
	}
}
