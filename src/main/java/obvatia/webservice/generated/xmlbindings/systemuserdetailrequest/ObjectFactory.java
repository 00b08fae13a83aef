/*
 * Factory for the system user detail request and for the JAXBElement that wraps its optional
 * Employee child.
 */
package obvatia.webservice.generated.xmlbindings.systemuserdetailrequest;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/** Creates the JAXB bindings of the system user detail request document. */
@XmlRegistry
public class ObjectFactory {

	public SystemUserDetailRequest createSystemUserDetailRequest() {
		return new SystemUserDetailRequest();
	}

	@XmlElementDecl(namespace = "", name = "Employee", scope = SystemUserDetailRequest.class)
	public JAXBElement<SystemUserDetailRequest.Employee> createSystemUserDetailRequestEmployee(SystemUserDetailRequest.Employee value) {
		return new JAXBElement<>(new QName("", "Employee"), SystemUserDetailRequest.Employee.class, SystemUserDetailRequest.class, value);
	}
}
