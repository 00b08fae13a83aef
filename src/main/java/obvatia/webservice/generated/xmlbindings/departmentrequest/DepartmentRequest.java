/*
 * Binds the request root as a repeated Department element list, each entry one department record.
 */
package obvatia.webservice.generated.xmlbindings.departmentrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the department web service: the departments to add, modify, remove or retrieve. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"department"})
@XmlRootElement(name = "DepartmentRequest")
public class DepartmentRequest {

	@XmlElement(name = "Department")
	protected List<DepartmentType> department;

	// Creates the list lazily and returns the same live list each time; entries are added to it,
	// as there is no setter. It is empty, not null, when the request holds no departments.
	public List<DepartmentType> getDepartment() {
		if (department == null) {
			department = new ArrayList<>();
		}
		return department;
	}
}
