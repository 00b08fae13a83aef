package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The link of an execution of the back order of a work order line to the purchase order that orders
 * it: the detail (delivery) of the purchase order line, and the purchase requisition the order came
 * from.
 */
public class BackOrderPurchaseOrderWOL extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the execution for a work order line; emblem executions link through
	 * BackOrderPurchaseOrderWOLE.
	 */
	private BackOrderExecutionWOL backOrderExecutionWOL;

	private PurchaseOrderLineDetail purchaseOrderLineDetail;

	/**
	 * Unlike BackOrderRequisitionWOL, this link carries the purchase order line detail besides the
	 * requisition.
	 */
	private PurchaseRequisition purchaseRequisition;

	public BackOrderPurchaseOrderWOL() {
		super();
		fillDefaultValues();
	}

	public BackOrderPurchaseOrderWOL(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// All three links start null until set, so the getters return null before that.
		backOrderExecutionWOL = null;
		purchaseOrderLineDetail = null;
		purchaseRequisition = null;
	}

	public BackOrderExecutionWOL getBackOrderExecutionWOL() {
		return backOrderExecutionWOL;
	}

	public void setBackOrderExecutionWOL(BackOrderExecutionWOL backOrderExecutionWOL) {
		this.backOrderExecutionWOL = backOrderExecutionWOL;
	}

	public PurchaseOrderLineDetail getPurchaseOrderLineDetail() {
		return purchaseOrderLineDetail;
	}

	public void setPurchaseOrderLineDetail(PurchaseOrderLineDetail purchaseOrderLineDetail) {
		this.purchaseOrderLineDetail = purchaseOrderLineDetail;
	}

	public PurchaseRequisition getPurchaseRequisition() {
		return purchaseRequisition;
	}

	public void setPurchaseRequisition(PurchaseRequisition purchaseRequisition) {
		this.purchaseRequisition = purchaseRequisition;
	}
}
