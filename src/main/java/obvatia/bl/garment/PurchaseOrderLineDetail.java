package obvatia.bl.garment;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The part of a purchase order line ordered for one need (a back order of a work order line, a
 * replenishment of a stock room), with its quantities ordered, received and cancelled.
 */
public class PurchaseOrderLineDetail extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Several details can share one line, one for each need.
	 */
	private PurchaseOrderLine purchaseOrderLine;

	/**
	 * Quantities for this need only, all 0 by default. The class does not check them against the
	 * line's own quantities.
	 */
	private int quantityOrdered;

	private int quantityReceived;

	private int quantityCancelled;

	public PurchaseOrderLineDetail() {
		this(-1L);
	}

	public PurchaseOrderLineDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		purchaseOrderLine = null;
		quantityOrdered = 0;
		quantityReceived = 0;
		quantityCancelled = 0;
	}

	public PurchaseOrderLine getPurchaseOrderLine() {
		return purchaseOrderLine;
	}

	public void setPurchaseOrderLine(PurchaseOrderLine purchaseOrderLine) {
		this.purchaseOrderLine = purchaseOrderLine;
	}

	public int getQuantityOrdered() {
		return quantityOrdered;
	}

	public void setQuantityOrdered(int quantityOrdered) {
		this.quantityOrdered = quantityOrdered;
	}

	public int getQuantityReceived() {
		return quantityReceived;
	}

	public void setQuantityReceived(int quantityReceived) {
		this.quantityReceived = quantityReceived;
	}

	public int getQuantityCancelled() {
		return quantityCancelled;
	}

	public void setQuantityCancelled(int quantityCancelled) {
		this.quantityCancelled = quantityCancelled;
	}
}
