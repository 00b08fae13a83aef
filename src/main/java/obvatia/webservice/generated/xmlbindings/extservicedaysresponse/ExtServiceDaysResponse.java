/*
 * Wraps the external service days result as the root ExtServiceDaysResponse element, writing one
 * ExtServiceDays element per ExtServiceDateType.
 */
package obvatia.webservice.generated.xmlbindings.extservicedaysresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the external service days web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"extServiceDays"})
@XmlRootElement(name = "ExtServiceDaysResponse")
public class ExtServiceDaysResponse {

	@XmlElement(name = "ExtServiceDays")
	protected List<ExtServiceDateType> extServiceDays;

	// Lazily creates the list and returns the live instance; callers add entries to it because no
	// setter exists, and an empty list writes no elements.
	public List<ExtServiceDateType> getExtServiceDays() {
		if (extServiceDays == null) {
			extServiceDays = new ArrayList<>();
		}
		return extServiceDays;
	}
}
