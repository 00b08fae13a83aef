/*
 * Carries one employee for the response: plant, number, names, active period, work spot, function,
 * mobile device, contact data, remark, relief driver flag, and the user and time of the last
 * change. Callers fill it only through setters. JAXB reads the fields directly, writes the
 * elements in the propOrder sequence and leaves out reference fields that are null.
 */
package obvatia.webservice.generated.xmlbindings.employeeresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Employee of a plant with function, mobile device, contact data and the last change. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"plantCode", "employeeNumber", "name", "searchName", "dateActive", "dateInactive", "workSpot", "employeeFunctionCode", "mobileDeviceCode", "phoneNo", "mobileNo", "faxNo", "email", "remark", "reliefDriver", "userName", "timestamp"})
public class EmployeeType {

	@XmlElement(name = "PlantCode")
	protected String plantCode;
	// Primitive, so an employee without a number is written as 0 and is never left out.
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
	@XmlElement(name = "MobileDeviceCode")
	protected String mobileDeviceCode;
	@XmlElement(name = "PhoneNo")
	protected String phoneNo;
	@XmlElement(name = "MobileNo")
	protected String mobileNo;
	@XmlElement(name = "FaxNo")
	protected String faxNo;
	@XmlElement(name = "Email")
	protected String email;
	@XmlElement(name = "Remark")
	protected String remark;
	// Unlike the request's Boolean field this one is primitive, so the response always contains a
	// ReliefDriver element, false when never set.
	@XmlElement(name = "ReliefDriver")
	protected boolean reliefDriver;
	@XmlElement(name = "UserName")
	protected String userName;
	// The element is named Timestamp here, while the employee function response uses TimeStamp;
	// XML names are case-sensitive, so changing either changes the marshalled document.
	@XmlElement(name = "Timestamp")
	protected XMLGregorianCalendar timestamp;

	public void setPlantCode(String value) {
		this.plantCode = value;
	}

	public void setEmployeeNumber(long value) {
		this.employeeNumber = value;
	}

	public void setName(String value) {
		this.name = value;
	}

	public void setSearchName(String value) {
		this.searchName = value;
	}

	// The calendar is stored by reference, so changing it afterwards changes what is marshalled.
	public void setDateActive(XMLGregorianCalendar value) {
		this.dateActive = value;
	}

	public void setDateInactive(XMLGregorianCalendar value) {
		this.dateInactive = value;
	}

	public void setWorkSpot(String value) {
		this.workSpot = value;
	}

	public void setEmployeeFunctionCode(String value) {
		this.employeeFunctionCode = value;
	}

	public void setMobileDeviceCode(String value) {
		this.mobileDeviceCode = value;
	}

	public void setPhoneNo(String value) {
		this.phoneNo = value;
	}

	public void setMobileNo(String value) {
		this.mobileNo = value;
	}

	public void setFaxNo(String value) {
		this.faxNo = value;
	}

	public void setEmail(String value) {
		this.email = value;
	}

	public void setRemark(String value) {
		this.remark = value;
	}

	public void setReliefDriver(boolean value) {
		this.reliefDriver = value;
	}

	public void setUserName(String value) {
		this.userName = value;
	}

	public void setTimestamp(XMLGregorianCalendar value) {
		this.timestamp = value;
	}
}
