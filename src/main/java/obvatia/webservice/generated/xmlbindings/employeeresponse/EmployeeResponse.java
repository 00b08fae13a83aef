/*
 * Wraps the retrieved employees as the root EmployeeResponse element, writing one EmployeeList
 * element per EmployeeType in list order.
 */
package obvatia.webservice.generated.xmlbindings.employeeresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the employee web service: the retrieved employees. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"employeeList"})
@XmlRootElement(name = "EmployeeResponse")
public class EmployeeResponse {

	@XmlElement(name = "EmployeeList")
	protected List<EmployeeType> employeeList;

	// Lazily creates the list and returns it live; callers add employees to it, since there is no
	// setter.
	public List<EmployeeType> getEmployeeList() {
		if (employeeList == null) {
			employeeList = new ArrayList<>();
		}
		return employeeList;
	}
}
