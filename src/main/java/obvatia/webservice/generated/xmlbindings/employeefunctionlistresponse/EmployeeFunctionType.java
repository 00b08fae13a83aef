/*
 * Carries one employee function for each EmployeeFunction element of the response: code,
 * description, active flag, and the user and time of the last change. The setters only fill
 * fields, which JAXB reads directly and writes in the propOrder sequence.
 */
package obvatia.webservice.generated.xmlbindings.employeefunctionlistresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Employee function with the last change. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"code", "description", "active", "userName", "timeStamp"})
public class EmployeeFunctionType {

	@XmlElement(name = "Code")
	protected String code;
	@XmlElement(name = "Description")
	protected String description;
	// Primitive, so a function whose flag was never set is marshalled as false rather than left
	// out.
	@XmlElement(name = "Active")
	protected boolean active;
	@XmlElement(name = "UserName")
	protected String userName;
	@XmlElement(name = "TimeStamp")
	protected XMLGregorianCalendar timeStamp;

	public void setCode(String value) {
		this.code = value;
	}

	public void setDescription(String value) {
		this.description = value;
	}

	public void setActive(boolean value) {
		this.active = value;
	}

	public void setUserName(String value) {
		this.userName = value;
	}

	public void setTimeStamp(XMLGregorianCalendar value) {
		this.timeStamp = value;
	}
}
