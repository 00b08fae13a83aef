package obvatia.webservice.generated.xmlbindings.employeefunctionlistrequest;

import javax.xml.bind.annotation.XmlRegistry;

/** Factory of the employee function list request bindings. */
@XmlRegistry
public class ObjectFactory {

	/**
	 * JAXB creates the request root through this registry.
	 */
	public EmployeeFunctionListRequest createEmployeeFunctionListRequest() {
		return new EmployeeFunctionListRequest();
	}
}
