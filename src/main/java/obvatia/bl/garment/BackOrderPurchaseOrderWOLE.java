package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The link of an execution of the back order of an emblem of a work order line to the purchase
 * order that orders it: the detail (delivery) of the purchase order line, and the purchase
 * requisition the order came from.
 */
public class BackOrderPurchaseOrderWOLE extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the execution for an emblem of a work order line; line executions link through
	 * BackOrderPurchaseOrderWOL.
	 */
	private BackOrderExecutionWOLE backOrderExecutionWOLE;

	private PurchaseOrderLineDetail purchaseOrderLineDetail;

	/**
	 * Unlike BackOrderRequisitionWOLE, this link carries the purchase order line detail besides
	 * the requisition.
	 */
	private PurchaseRequisition purchaseRequisition;

	public BackOrderPurchaseOrderWOLE() {
		super();
		fillDefaultValues();
	}

	public BackOrderPurchaseOrderWOLE(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// All three links start null until set, so the getters return null before that.
		backOrderExecutionWOLE = null;
		purchaseOrderLineDetail = null;
		purchaseRequisition = null;
	}

	public BackOrderExecutionWOLE getBackOrderExecutionWOLE() {
		return backOrderExecutionWOLE;
	}

	public void setBackOrderExecutionWOLE(BackOrderExecutionWOLE backOrderExecutionWOLE) {
		this.backOrderExecutionWOLE = backOrderExecutionWOLE;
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
