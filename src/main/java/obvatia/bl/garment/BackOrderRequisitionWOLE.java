package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * The link of an execution of the back order of an emblem of a work order line to the purchase
 * requisition that orders it.
 */
public class BackOrderRequisitionWOLE extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the execution for an emblem of a work order line; line executions link through
	 * BackOrderRequisitionWOL.
	 */
	private BackOrderExecutionWOLE backOrderExecutionWOLE;

	/**
	 * Only the requisition is linked here; the purchase order line detail is linked by
	 * BackOrderPurchaseOrderWOLE.
	 */
	private PurchaseRequisition purchaseRequisition;

	public BackOrderRequisitionWOLE() {
		super();
		fillDefaultValues();
	}

	public BackOrderRequisitionWOLE(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		backOrderExecutionWOLE = null;
		purchaseRequisition = null;
	}

	public BackOrderExecutionWOLE getBackOrderExecutionWOLE() {
		return backOrderExecutionWOLE;
	}

	public void setBackOrderExecutionWOLE(BackOrderExecutionWOLE backOrderExecutionWOLE) {
		this.backOrderExecutionWOLE = backOrderExecutionWOLE;
	}

	public PurchaseRequisition getPurchaseRequisition() {
		return purchaseRequisition;
	}

	public void setPurchaseRequisition(PurchaseRequisition purchaseRequisition) {
		this.purchaseRequisition = purchaseRequisition;
	}
}
