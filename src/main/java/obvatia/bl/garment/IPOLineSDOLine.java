package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The link of an internal purchase order line to the work order line (of a stock delivery
 * order) that it supplies.
 */
public class IPOLineSDOLine extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private PurchaseOrderLine purchaseOrderLine;

	private WorkOrderLine workOrderLine;

	public IPOLineSDOLine() {
		super();
		fillDefaultValues();
	}

	public IPOLineSDOLine(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Either constructor leaves both links empty; the line refers to no order line until the
		// setters are called.
		purchaseOrderLine = null;
		workOrderLine = null;
	}

	public PurchaseOrderLine getPurchaseOrderLine() {
		return purchaseOrderLine;
	}

	public void setPurchaseOrderLine(PurchaseOrderLine purchaseOrderLine) {
		this.purchaseOrderLine = purchaseOrderLine;
	}

	public WorkOrderLine getWorkOrderLine() {
		return workOrderLine;
	}

	public void setWorkOrderLine(WorkOrderLine workOrderLine) {
		this.workOrderLine = workOrderLine;
	}
}
