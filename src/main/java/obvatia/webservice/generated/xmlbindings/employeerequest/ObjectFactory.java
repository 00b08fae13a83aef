package obvatia.webservice.generated.xmlbindings.employeerequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the employee request bindings. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB creates the request root through this registry.
	 */
	public EmployeeRequest createEmployeeRequest() {
		return new EmployeeRequest();
	}
}
