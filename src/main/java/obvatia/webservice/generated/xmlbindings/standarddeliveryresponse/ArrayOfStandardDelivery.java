/*
 * Holds the repeated StandardDeliveryProduct elements of a response as one list, in document
 * order.
 */
package obvatia.webservice.generated.xmlbindings.standarddeliveryresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** The standard delivery products of a consumption point. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"standardDeliveryProduct"})
public class ArrayOfStandardDelivery {

	@XmlElement(name = "StandardDeliveryProduct")
	protected List<StandardDeliveryProduct> standardDeliveryProduct;

	// Creates the list on the first call and returns it live, so callers add products through it.
	// There is no setter, and the result is never null.
	public List<StandardDeliveryProduct> getStandardDeliveryProduct() {
		if (standardDeliveryProduct == null) {
			standardDeliveryProduct = new ArrayList<>();
		}
		return standardDeliveryProduct;
	}
}
