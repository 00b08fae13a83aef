/*
 * Reports the wearer's two long identifiers, written as WearerID and WearerrNumber, in that order.
 */
package obvatia.webservice.generated.xmlbindings.decreasewearerinventoryresponse;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** ID and number of the wearer whose inventory was decreased. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"wearerID", "wearerrNumber"})
public class Wearer {

	@XmlElement(name = "WearerID")
	protected long wearerID;
	// propOrder lists this field by its Java name, so renaming the field means changing that
	// propOrder entry too; the XML name comes from the annotation.
	@XmlElement(name = "WearerrNumber")
	protected long wearerrNumber;

	public void setWearerID(long value) {
		this.wearerID = value;
	}

	public void setWearerrNumber(long value) {
		this.wearerrNumber = value;
	}
}
