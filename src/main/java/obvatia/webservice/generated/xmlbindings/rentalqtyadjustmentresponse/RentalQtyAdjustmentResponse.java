/*
 * Binds the root element of the adjustment response, which holds any number of
 * RentalQtyAdjustmentID entries.
 */
package obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentresponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Response body of the rental quantity adjustment web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"rentalQtyAdjustmentID"})
@XmlRootElement(name = "RentalQtyAdjustmentResponse")
public class RentalQtyAdjustmentResponse {

	@XmlElement(name = "RentalQtyAdjustmentID")
	protected List<RentalQtyAdjustmentIDType> rentalQtyAdjustmentID;

	// Creates the list on first call, so callers never get null and may add entries directly; the
	// returned list is the field itself, so changes to it show up in the marshalled document.
	public List<RentalQtyAdjustmentIDType> getRentalQtyAdjustmentID() {
		if (rentalQtyAdjustmentID == null) {
			rentalQtyAdjustmentID = new ArrayList<>();
		}
		return rentalQtyAdjustmentID;
	}
}
