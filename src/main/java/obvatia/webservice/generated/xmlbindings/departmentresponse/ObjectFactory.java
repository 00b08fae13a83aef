/*
 * Registers the department response bindings with JAXB, returning a new empty root or ID entry.
 */
package obvatia.webservice.generated.xmlbindings.departmentresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the department response bindings. */
@XmlRegistry
public class ObjectFactory {

	public DepartmentResponse createDepartmentResponse() {
		return new DepartmentResponse();
	}

	public DepartmentIDType createDepartmentIDType() {
		return new DepartmentIDType();
	}
}
