package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The link of an execution of the back order of a work order line to the purchase requisition that
 * orders it.
 */
public class BackOrderRequisitionWOL extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the execution for a work order line; emblem executions link through
	 * BackOrderRequisitionWOLE.
	 */
	private BackOrderExecutionWOL backOrderExecutionWOL;

	/**
	 * Only the requisition is linked here; the purchase order line detail is linked by
	 * BackOrderPurchaseOrderWOL.
	 */
	private PurchaseRequisition purchaseRequisition;

	public BackOrderRequisitionWOL() {
		super();
		fillDefaultValues();
	}

	public BackOrderRequisitionWOL(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		backOrderExecutionWOL = null;
		purchaseRequisition = null;
	}

	public BackOrderExecutionWOL getBackOrderExecutionWOL() {
		return backOrderExecutionWOL;
	}

	public void setBackOrderExecutionWOL(BackOrderExecutionWOL backOrderExecutionWOL) {
		this.backOrderExecutionWOL = backOrderExecutionWOL;
	}

	public PurchaseRequisition getPurchaseRequisition() {
		return purchaseRequisition;
	}

	public void setPurchaseRequisition(PurchaseRequisition purchaseRequisition) {
		this.purchaseRequisition = purchaseRequisition;
	}
}
