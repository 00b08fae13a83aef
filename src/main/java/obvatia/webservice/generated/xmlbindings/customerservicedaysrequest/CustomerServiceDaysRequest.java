/*
 * Carries the unmarshalled service days query, with only getters, because under field access JAXB
 * writes the fields directly.
 */
package obvatia.webservice.generated.xmlbindings.customerservicedaysrequest;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the customer service days web service: customer, optional department and year. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerNumber", "departmentNumber", "year"})
@XmlRootElement(name = "CustomerServiceDaysRequest")
public class CustomerServiceDaysRequest {

	// If the CustomerNumber element is missing, the primitive stays at 0, the same value as an
	// explicit 0.
	@XmlElement(name = "CustomerNumber")
	protected long customerNumber;
	// Null when DepartmentNumber is absent, which lets callers tell a query without a department
	// from one that names a department; the same holds for year.
	@XmlElement(name = "DepartmentNumber")
	protected BigInteger departmentNumber;
	@XmlElement(name = "Year")
	protected BigInteger year;

	public long getCustomerNumber() {
		return customerNumber;
	}

	public BigInteger getDepartmentNumber() {
		return departmentNumber;
	}

	public BigInteger getYear() {
		return year;
	}
}
