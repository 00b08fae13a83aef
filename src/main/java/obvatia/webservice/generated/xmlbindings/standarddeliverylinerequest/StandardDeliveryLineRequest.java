/*
 * Binds the root element of the standard delivery line request, which holds any number of lines of
 * this package's StandardDeliveryLineType.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliverylinerequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the standard delivery line web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDeliveryLine"})
@XmlRootElement(name = "StandardDeliveryLineRequest")
public class StandardDeliveryLineRequest {

	@XmlElement(name = "StandardDeliveryLine")
	protected List<StandardDeliveryLineType> standardDeliveryLine;

	// Creates the list on first call, so it is never null; the lines added to the returned list
	// are the ones written, in list order.
	public List<StandardDeliveryLineType> getStandardDeliveryLine() {
		if (standardDeliveryLine == null) {
			standardDeliveryLine = new ArrayList<>();
		}
		return standardDeliveryLine;
	}
}
