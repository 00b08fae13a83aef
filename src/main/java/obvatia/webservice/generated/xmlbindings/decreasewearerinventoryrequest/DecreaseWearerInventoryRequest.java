/*
 * Root of the decrease wearer inventory request, holding a single WearerEmployment that JAXB fills
 * during unmarshalling.
 */
package obvatia.webservice.generated.xmlbindings.decreasewearerinventoryrequest;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request document of the decrease wearer inventory web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"wearerEmployment"})
@XmlRootElement(name = "DecreaseWearerInventoryRequest")
public class DecreaseWearerInventoryRequest {

	@XmlElement(name = "WearerEmployment")
	protected WearerEmployment wearerEmployment;

	// Returns null when the WearerEmployment element is absent, so callers must check before
	// reading its numbers or inventory lines.
	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}
}
