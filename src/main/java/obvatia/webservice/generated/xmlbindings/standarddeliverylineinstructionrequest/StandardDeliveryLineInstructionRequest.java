/*
 * Binds the root element of the instruction request, which wraps any number of
 * StandardDeliveryLine entries of this package's own StandardDeliveryLineType, not the delivery
 * stop one.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the instructions of standard delivery lines. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDeliveryLine"})
@XmlRootElement(name = "StandardDeliveryLineInstructionRequest")
public class StandardDeliveryLineInstructionRequest {

	@XmlElement(name = "StandardDeliveryLine")
	protected List<StandardDeliveryLineType> standardDeliveryLine;

	// Builds the list on first call, so callers never see null; adding to the returned list adds
	// elements to the request in list order.
	public List<StandardDeliveryLineType> getStandardDeliveryLine() {
		if (standardDeliveryLine == null) {
			standardDeliveryLine = new ArrayList<>();
		}
		return standardDeliveryLine;
	}
}
