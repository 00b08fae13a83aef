/*
 * Pairs a department ID with an optional department record in the response, with the ID written
 * first.
 */
package obvatia.webservice.generated.xmlbindings.departmentresponse;

import obvatia.webservice.generated.xmlbindings.departmentrequest.DepartmentType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** ID of a department, with its data on retrieve. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"departmentID", "department"})
public class DepartmentIDType {

	// Primitive, so it is always written, as 0 if never set.
	@XmlElement(name = "DepartmentID")
	protected long departmentID;
	// Reuses the request-side record type; left null, no Department element is written.
	@XmlElement(name = "Department")
	protected DepartmentType department;

	public void setDepartmentID(long value) {
		this.departmentID = value;
	}

	public void setDepartment(DepartmentType value) {
		this.department = value;
	}
}
