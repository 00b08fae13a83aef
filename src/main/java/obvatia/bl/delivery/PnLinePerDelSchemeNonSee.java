/*
 * Holds the to-be-delivered and delivered quantities of a packing note line under one delivery
 * scheme, with the scheme's start date. It is a type kept apart from PackingNoteLinePerDelScheme,
 * though its fields match that type one for one. Both constructors end in fillDefaultValues, which
 * clears the links and the date and zeroes both quantities.
 */
package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DeliveryScheme;

import java.sql.Date;

/**
 * The quantities of a packing note line per delivery scheme for the schemes the customer does not
 * see (PNLINEPERDELSCHEMENONSEE), keyed by the line and the scheme.
 */
public class PnLinePerDelSchemeNonSee extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PackingNoteLine packingNoteLine;

	private DeliveryScheme deliveryScheme;

	private Date startDate;

	private int toBeDeliveredQty;

	private int deliveredQty;

	public PnLinePerDelSchemeNonSee() {
		this(-1L);
	}

	public PnLinePerDelSchemeNonSee(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		packingNoteLine = null;
		deliveryScheme = null;
		startDate = null;
		toBeDeliveredQty = 0;
		deliveredQty = 0;
	}

	public PackingNoteLine getPackingNoteLine() {
		return packingNoteLine;
	}

	public void setPackingNoteLine(PackingNoteLine packingNoteLine) {
		this.packingNoteLine = packingNoteLine;
	}

	public DeliveryScheme getDeliveryScheme() {
		return deliveryScheme;
	}

	public void setDeliveryScheme(DeliveryScheme deliveryScheme) {
		this.deliveryScheme = deliveryScheme;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public int getToBeDeliveredQty() {
		return toBeDeliveredQty;
	}

	public void setToBeDeliveredQty(int toBeDeliveredQty) {
		this.toBeDeliveredQty = toBeDeliveredQty;
	}

	public int getDeliveredQty() {
		return deliveredQty;
	}

	public void setDeliveredQty(int deliveredQty) {
		this.deliveredQty = deliveredQty;
	}

	@Override
	public String toString() {
		return "packing note line " + (packingNoteLine != null ? packingNoteLine.getID() : -1) + ", delivery scheme "
				+ (deliveryScheme != null ? deliveryScheme.getID() : -1) + " from " + startDate + ": " + deliveredQty + "/" + toBeDeliveredQty;
	}
}
