/*
 * Binds the response root as a repeated DepartmentID element list of ID entries.
 */
package obvatia.webservice.generated.xmlbindings.departmentresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the department web service: one ID entry per processed department. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"departmentID"})
@XmlRootElement(name = "DepartmentResponse")
public class DepartmentResponse {

	@XmlElement(name = "DepartmentID")
	protected List<DepartmentIDType> departmentID;

	// Creates the list on first use and returns the same live list; entries added to it are
	// marshalled in list order, and an empty list writes no element.
	public List<DepartmentIDType> getDepartmentID() {
		if (departmentID == null) {
			departmentID = new ArrayList<>();
		}
		return departmentID;
	}
}
