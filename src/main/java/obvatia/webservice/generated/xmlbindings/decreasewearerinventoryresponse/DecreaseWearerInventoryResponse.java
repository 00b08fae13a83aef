/*
 * Root of the decrease wearer inventory response, reporting the affected Wearer, which callers set
 * before marshalling.
 */
package obvatia.webservice.generated.xmlbindings.decreasewearerinventoryresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response document of the decrease wearer inventory web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"wearer"})
@XmlRootElement(name = "DecreaseWearerInventoryResponse")
public class DecreaseWearerInventoryResponse {

	@XmlElement(name = "Wearer")
	protected Wearer wearer;

	// If this is never called, the response root is written with no Wearer child.
	public void setWearer(Wearer value) {
		this.wearer = value;
	}
}
