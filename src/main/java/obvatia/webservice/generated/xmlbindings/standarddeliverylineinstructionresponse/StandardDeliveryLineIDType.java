/*
 * Binds one entry of the instruction response: a StandardDeliveryLineID and, optionally, the line
 * data from the instruction request's StandardDeliveryLineType.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionresponse;

import obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest.StandardDeliveryLineType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** A standard delivery line by ID, with its data when retrieved. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDeliveryLineID", "standardDeliveryLine"})
public class StandardDeliveryLineIDType {

	// A primitive long, so it defaults to 0 when the element is missing; the nested line is an
	// object that stays null, and is not written, until it is set.
	@XmlElement(name = "StandardDeliveryLineID")
	protected long standardDeliveryLineID;
	@XmlElement(name = "StandardDeliveryLine")
	protected StandardDeliveryLineType standardDeliveryLine;

	public long getStandardDeliveryLineID() {
		return standardDeliveryLineID;
	}

	public void setStandardDeliveryLineID(long value) {
		this.standardDeliveryLineID = value;
	}

	public void setStandardDeliveryLine(StandardDeliveryLineType value) {
		this.standardDeliveryLine = value;
	}
}
