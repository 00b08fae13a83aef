package obvatia.bl.scan;

import obvatia.bl.customer.ResidualValueLostCustomer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.garment.WorkOrder;
import obvatia.bl.garment.WorkOrderLine;

/**
 * An item of a wearer (poolItem 2): the wearer employment and wearer inventory it is issued to,
 * whether it is a free extra garment, the replacement work order (line) that replaces it, from
 * which moment rent starts (0 at issue), and the sequence numbers of its ID code and of the garment
 * within the wearer's garments.
 */
public class UniqueItemNonPool extends UniqueItem {

	private static final long serialVersionUID = 1L;

	private WearerEmployment wearerEmployment;

	private WearerInventory wearerInventory;

	/**
	 * False by default, so an item counts as a regular garment unless it is marked.
	 */
	private boolean freeExtraGarment;

	private WorkOrder replacementWorkOrder;

	private WorkOrderLine replacementWorkOrderLine;

	private int startRentFrom;

	private int idCodeSequenceNumber;

	private int garmentSequenceNumber;

	/**
	 * Calls no fillDefaultValues itself, so whether the defaults below are applied depends on the
	 * superclass constructor.
	 */
	public UniqueItemNonPool() {
		super();
	}

	public UniqueItemNonPool(long ID) {
		super(ID);
	}

	/**
	 * Superclass defaults come first and poolItem 2 after them, so 2 replaces any pool value the
	 * superclass sets; keep this order.
	 */
	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		setPoolItem(2);
		wearerEmployment = null;
		wearerInventory = null;
		freeExtraGarment = false;
		replacementWorkOrder = null;
		replacementWorkOrderLine = null;
		// 0 is the value at issue, and both sequence numbers below also start at 0.
		startRentFrom = 0;
		idCodeSequenceNumber = 0;
		garmentSequenceNumber = 0;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public boolean isFreeExtraGarment() {
		return freeExtraGarment;
	}

	public void setFreeExtraGarment(boolean freeExtraGarment) {
		this.freeExtraGarment = freeExtraGarment;
	}

	public WorkOrder getReplacementWorkOrder() {
		return replacementWorkOrder;
	}

	public void setReplacementWorkOrder(WorkOrder replacementWorkOrder) {
		this.replacementWorkOrder = replacementWorkOrder;
	}

	public WorkOrderLine getReplacementWorkOrderLine() {
		return replacementWorkOrderLine;
	}

	public void setReplacementWorkOrderLine(WorkOrderLine replacementWorkOrderLine) {
		this.replacementWorkOrderLine = replacementWorkOrderLine;
	}

	public int getStartRentFrom() {
		return startRentFrom;
	}

	public void setStartRentFrom(int startRentFrom) {
		this.startRentFrom = startRentFrom;
	}

	public int getIdCodeSequenceNumber() {
		return idCodeSequenceNumber;
	}

	public void setIdCodeSequenceNumber(int idCodeSequenceNumber) {
		this.idCodeSequenceNumber = idCodeSequenceNumber;
	}

	public int getGarmentSequenceNumber() {
		return garmentSequenceNumber;
	}

	public void setGarmentSequenceNumber(int garmentSequenceNumber) {
		this.garmentSequenceNumber = garmentSequenceNumber;
	}

	/**
	 * A residual value record of the item for recording its customer as lost: the item, its product,
	 * its wearer employment and its last issue date; the caller adds customer, percentage and price.
	 */
	public ResidualValueLostCustomer makeResidualValueLostCustomer() {
		ResidualValueLostCustomer residualValue = new ResidualValueLostCustomer();
		// The record refers to this item itself, with the product and wearer employment it has at
		// call time.
		residualValue.setUniqueItem(this);
		residualValue.setProduct(getProduct());
		residualValue.setWearerEmployment(wearerEmployment);
		// The fixed info may be missing; in that case the issue date stays null instead of
		// throwing.
		residualValue.setIssueDate(getUniqueItemFixedInfo() != null ? getUniqueItemFixedInfo().getLastIssueDate() : null);
		return residualValue;
	}
}
