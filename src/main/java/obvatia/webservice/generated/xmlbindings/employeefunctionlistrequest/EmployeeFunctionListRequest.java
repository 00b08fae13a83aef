/*
 * Binds a request root with one optional OnlyActive flag.
 */
package obvatia.webservice.generated.xmlbindings.employeefunctionlistrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the employee function list web service: optionally only active functions. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"onlyActive"})
@XmlRootElement(name = "EmployeeFunctionListRequest")
public class EmployeeFunctionListRequest {

	// Null when the element is absent, which is distinct from an explicit false.
	@XmlElement(name = "OnlyActive")
	protected Boolean onlyActive;

	public Boolean isOnlyActive() {
		return onlyActive;
	}

	// True only when the flag was sent; Boolean.TRUE.equals(isOnlyActive()) reads an absent flag
	// as false without unboxing.
	public boolean isSetOnlyActive() {
		return onlyActive != null;
	}
}
