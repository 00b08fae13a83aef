/*
 * Maps the root EmployeeRequest element onto fields that JAXB fills directly while unmarshalling;
 * the class has only getters, so it is read, not built. Plant code, employee number and function
 * code have no presence check, while the other optional values pair a getter with an isSet method
 * that reports whether the element was present.
 */
package obvatia.webservice.generated.xmlbindings.employeerequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Request document of the employee web service: one employee of a plant. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"plantCode", "employeeNumber", "name", "searchName", "dateActive", "dateInactive", "workSpot", "employeeFunctionCode", "reliefDriver"})
@XmlRootElement(name = "EmployeeRequest")
public class EmployeeRequest {

	@XmlElement(name = "PlantCode")
	protected String plantCode;
	// Primitive long: a missing EmployeeNumber element reads as 0, which cannot be told apart from
	// an explicit 0.
	@XmlElement(name = "EmployeeNumber")
	protected long employeeNumber;
	@XmlElement(name = "Name")
	protected String name;
	@XmlElement(name = "SearchName")
	protected String searchName;
	@XmlElement(name = "DateActive")
	protected XMLGregorianCalendar dateActive;
	@XmlElement(name = "DateInactive")
	protected XMLGregorianCalendar dateInactive;
	@XmlElement(name = "WorkSpot")
	protected String workSpot;
	@XmlElement(name = "EmployeeFunctionCode")
	protected String employeeFunctionCode;
	// Boxed so that an absent ReliefDriver element stays null and isSetReliefDriver can tell it
	// apart from false.
	@XmlElement(name = "ReliefDriver")
	protected Boolean reliefDriver;

	public String getPlantCode() {
		return plantCode;
	}

	public long getEmployeeNumber() {
		return employeeNumber;
	}

	public String getName() {
		return name;
	}

	public boolean isSetName() {
		return name != null;
	}

	public String getSearchName() {
		return searchName;
	}

	public boolean isSetSearchName() {
		return searchName != null;
	}

	public XMLGregorianCalendar getDateActive() {
		return dateActive;
	}

	public boolean isSetDateActive() {
		return dateActive != null;
	}

	public XMLGregorianCalendar getDateInactive() {
		return dateInactive;
	}

	public boolean isSetDateInactive() {
		return dateInactive != null;
	}

	public String getWorkSpot() {
		return workSpot;
	}

	public boolean isSetWorkSpot() {
		return workSpot != null;
	}

	public String getEmployeeFunctionCode() {
		return employeeFunctionCode;
	}

	// Returns null when the element was absent; unboxing it into a boolean without checking
	// isSetReliefDriver first throws a NullPointerException.
	public Boolean isReliefDriver() {
		return reliefDriver;
	}

	public boolean isSetReliefDriver() {
		return reliefDriver != null;
	}
}
