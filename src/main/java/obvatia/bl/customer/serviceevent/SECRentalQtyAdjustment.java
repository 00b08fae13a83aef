package obvatia.bl.customer.serviceevent;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.RentalQuantityAdjustment;

/**
 * A rental quantity adjustment charged by a service event charge (row of SECRENTALQTYADJUSTMENT,
 * a child of the charge), with the quantity charged for it.
 */
public class SECRentalQtyAdjustment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The charge is held only by its ID, while the adjustment is held as an object.
	 */
	private long serviceEventChargeID;
	private RentalQuantityAdjustment rentalQuantityAdjustment;
	private int quantity;

	public SECRentalQtyAdjustment() {
		this(-1L);
	}

	public SECRentalQtyAdjustment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		serviceEventChargeID = -1;
		rentalQuantityAdjustment = null;
		// 0 charges nothing until the quantity is set.
		quantity = 0;
	}

	public long getServiceEventChargeID() {
		return serviceEventChargeID;
	}

	public void setServiceEventChargeID(long serviceEventChargeID) {
		this.serviceEventChargeID = serviceEventChargeID;
	}

	public RentalQuantityAdjustment getRentalQuantityAdjustment() {
		return rentalQuantityAdjustment;
	}

	public void setRentalQuantityAdjustment(RentalQuantityAdjustment rentalQuantityAdjustment) {
		this.rentalQuantityAdjustment = rentalQuantityAdjustment;
	}

	/**
	 * The quantity charged: positive for an increase, negative for a decrease.
	 */
	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public String toString() {
		// The adjustment is null until it is set, so -1 is printed for it.
		return "SECRentalQtyAdjustment " + getID() + " (charge " + serviceEventChargeID + ", adjustment "
				+ (rentalQuantityAdjustment != null ? rentalQuantityAdjustment.getID() : -1) + ")";
	}
}
