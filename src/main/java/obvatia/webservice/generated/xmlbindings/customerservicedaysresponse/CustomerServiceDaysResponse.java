/*
 * Root of the service days response, wrapping one CustomerServiceDaysType that callers set before
 * marshalling.
 */
package obvatia.webservice.generated.xmlbindings.customerservicedaysresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the customer service days web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"customerServiceDays"})
@XmlRootElement(name = "CustomerServiceDaysResponse")
public class CustomerServiceDaysResponse {

	@XmlElement(name = "CustomerServiceDays")
	protected CustomerServiceDaysType customerServiceDays;

	// Until this is called, the field stays null and the CustomerServiceDays element is left out
	// of the output.
	public void setCustomerServiceDays(CustomerServiceDaysType value) {
		this.customerServiceDays = value;
	}
}
