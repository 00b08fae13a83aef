/*
 * Holds the employee functions that are marshalled as the root EmployeeFunctionListResponse
 * element. JAXB reads the field directly, so callers fill the list that the getter returns instead
 * of assigning one.
 */
package obvatia.webservice.generated.xmlbindings.employeefunctionlistresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the employee function list web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"employeeFunction"})
@XmlRootElement(name = "EmployeeFunctionListResponse")
public class EmployeeFunctionListResponse {

	@XmlElement(name = "EmployeeFunction")
	protected List<EmployeeFunctionType> employeeFunction;

	// Creates the list on first call and returns the live list, so added items are marshalled; an
	// empty list writes no elements.
	public List<EmployeeFunctionType> getEmployeeFunction() {
		if (employeeFunction == null) {
			employeeFunction = new ArrayList<>();
		}
		return employeeFunction;
	}
}
