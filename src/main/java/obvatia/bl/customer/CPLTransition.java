package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * The transition of a customer's product list from one standard delivery line to its successor:
 * the record is identified by the pair of old and new line and has no ID of its own.
 */
public class CPLTransition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The line the product list moves away from. The line it moves to is newStandardDeliveryLine.
	 */
	private StandardDeliveryLine oldStandardDeliveryLine;

	private StandardDeliveryLine newStandardDeliveryLine;

	public CPLTransition() {
		super();
		fillDefaultValues();
	}

	public CPLTransition(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both lines start null. Since the pair identifies the record, it can only be told apart
		// from other transitions once both are set.
		oldStandardDeliveryLine = null;
		newStandardDeliveryLine = null;
	}

	public StandardDeliveryLine getOldStandardDeliveryLine() {
		return oldStandardDeliveryLine;
	}

	public void setOldStandardDeliveryLine(StandardDeliveryLine oldStandardDeliveryLine) {
		this.oldStandardDeliveryLine = oldStandardDeliveryLine;
	}

	public StandardDeliveryLine getNewStandardDeliveryLine() {
		return newStandardDeliveryLine;
	}

	public void setNewStandardDeliveryLine(StandardDeliveryLine newStandardDeliveryLine) {
		this.newStandardDeliveryLine = newStandardDeliveryLine;
	}
}
