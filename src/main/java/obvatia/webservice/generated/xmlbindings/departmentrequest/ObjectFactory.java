/*
 * Registers the department request bindings with JAXB, returning a new empty root or department
 * record.
 */
package obvatia.webservice.generated.xmlbindings.departmentrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the department request bindings. */
@XmlRegistry
public class ObjectFactory {

	public DepartmentRequest createDepartmentRequest() {
		return new DepartmentRequest();
	}

	public DepartmentType createDepartmentType() {
		return new DepartmentType();
	}
}
