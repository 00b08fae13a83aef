/*
 * Maps the root ExtServiceDaysRequest element, holding one ExtServiceDays query that JAXB sets
 * directly on the field while unmarshalling.
 */
package obvatia.webservice.generated.xmlbindings.extservicedaysrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the external service days web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"extServiceDays"})
@XmlRootElement(name = "ExtServiceDaysRequest")
public class ExtServiceDaysRequest {

	@XmlElement(name = "ExtServiceDays")
	protected ExtServiceDaysType extServiceDays;

	// Returns null when the request has no ExtServiceDays element, so callers must check before
	// reading the query.
	public ExtServiceDaysType getExtServiceDays() {
		return extServiceDays;
	}
}
