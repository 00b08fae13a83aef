/*
 * Registers the two response classes with JAXB; each method only returns a new, empty instance for
 * callers to fill.
 */
package obvatia.webservice.generated.xmlbindings.employeefunctionlistresponse;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the employee function list response bindings. */
@XmlRegistry
public class ObjectFactory {

	public EmployeeFunctionListResponse createEmployeeFunctionListResponse() {
		return new EmployeeFunctionListResponse();
	}

	public EmployeeFunctionType createEmployeeFunctionType() {
		return new EmployeeFunctionType();
	}
}
