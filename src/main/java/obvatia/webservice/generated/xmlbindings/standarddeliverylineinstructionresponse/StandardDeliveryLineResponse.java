/*
 * Binds the root element of the instruction response, which holds any number of
 * StandardDeliveryLineID entries from this response package.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylineinstructionresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the instructions of standard delivery lines. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDeliveryLineID"})
@XmlRootElement(name = "StandardDeliveryLineResponse")
public class StandardDeliveryLineResponse {

	@XmlElement(name = "StandardDeliveryLineID")
	protected List<StandardDeliveryLineIDType> standardDeliveryLineID;

	// Returns the held list, created on first call, so it is never null, and additions to it go
	// straight into the marshalled response.
	public List<StandardDeliveryLineIDType> getStandardDeliveryLineID() {
		if (standardDeliveryLineID == null) {
			standardDeliveryLineID = new ArrayList<>();
		}
		return standardDeliveryLineID;
	}
}
