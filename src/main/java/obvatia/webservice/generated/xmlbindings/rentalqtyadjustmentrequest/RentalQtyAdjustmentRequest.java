/*
 * The root of a rental quantity adjustment request, holding any number of RentalQtyAdjustment
 * entries in document order.
 */
package obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/** Request body of the rental quantity adjustment web service. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"rentalQtyAdjustment"})
@XmlRootElement(name = "RentalQtyAdjustmentRequest")
public class RentalQtyAdjustmentRequest {

	@XmlElement(name = "RentalQtyAdjustment")
	protected List<RentalQtyAdjustmentType> rentalQtyAdjustment;

	// Never returns null. A request without entries yields a new empty list, which is kept in the
	// field, so later calls return the same list.
	public List<RentalQtyAdjustmentType> getRentalQtyAdjustment() {
		if (rentalQtyAdjustment == null) {
			rentalQtyAdjustment = new ArrayList<>();
		}
		return rentalQtyAdjustment;
	}
}
