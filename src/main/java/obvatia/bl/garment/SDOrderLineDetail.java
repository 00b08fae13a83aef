package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The part of a line of a supplier delivery order (a work order that delivers purchased items on to
 * the customer) that comes from one purchase order line detail, with its quantity and the quantity
 * cancelled of it.
 */
public class SDOrderLineDetail extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WorkOrderLine workOrderLine;

	private PurchaseOrderLineDetail purchaseOrderLineDetail;

	/**
	 * Quantity and quantityCancelled are set independently, and the setters accept any int,
	 * negatives included.
	 */
	private int quantity;

	private int quantityCancelled;

	/**
	 * Passes -1 as the ID, so both constructors end with the same defaults from fillDefaultValues.
	 */
	public SDOrderLineDetail() {
		this(-1L);
	}

	public SDOrderLineDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Resets every field. It also runs from the constructor, before any setter.
		workOrderLine = null;
		purchaseOrderLineDetail = null;
		quantity = 0;
		quantityCancelled = 0;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}

	public PurchaseOrderLineDetail getPurchaseOrderLineDetail() {
		return purchaseOrderLineDetail;
	}

	public void setPurchaseOrderLineDetail(PurchaseOrderLineDetail purchaseOrderLineDetail) {
		this.purchaseOrderLineDetail = purchaseOrderLineDetail;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getQuantityCancelled() {
		return quantityCancelled;
	}

	public void setQuantityCancelled(int quantityCancelled) {
		this.quantityCancelled = quantityCancelled;
	}
}
