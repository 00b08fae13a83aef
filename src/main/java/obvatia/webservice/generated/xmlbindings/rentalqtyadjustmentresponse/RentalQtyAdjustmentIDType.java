/*
 * Binds one entry of the adjustment response: the RentalQtyAdjustmentID, the CircInventory value
 * and the nested adjustment data, written in that order.
 */
package obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentresponse;

import obvatia.webservice.generated.xmlbindings.rentalqtyadjustmentrequest.RentalQtyAdjustmentType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** An adjustment by ID, with its data when retrieved. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"rentalQtyAdjustmentID", "circInventory", "rentalQtyAdjustment"})
public class RentalQtyAdjustmentIDType {

	// The ID and CircInventory are primitive longs, so when their elements are absent on reading
	// they stay 0 rather than null, and a value is always written out on marshalling.
	@XmlElement(name = "RentalQtyAdjustmentID")
	protected long rentalQtyAdjustmentID;
	@XmlElement(name = "CircInventory")
	protected long circInventory;
	@XmlElement(name = "RentalQtyAdjustment")
	protected RentalQtyAdjustmentType rentalQtyAdjustment;

	public long getRentalQtyAdjustmentID() {
		return rentalQtyAdjustmentID;
	}

	public void setRentalQtyAdjustmentID(long value) {
		this.rentalQtyAdjustmentID = value;
	}

	public void setCircInventory(long value) {
		this.circInventory = value;
	}

	public void setRentalQtyAdjustment(RentalQtyAdjustmentType value) {
		this.rentalQtyAdjustment = value;
	}
}
