/*
 * Registers EmployeeResponse and EmployeeType with JAXB; each method returns a new, empty
 * instance.
 */
package obvatia.webservice.generated.xmlbindings.employeeresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the employee response bindings. */
@XmlRegistry
public class ObjectFactory {

	public EmployeeResponse createEmployeeResponse() {
		return new EmployeeResponse();
	}

	public EmployeeType createEmployeeType() {
		return new EmployeeType();
	}
}
