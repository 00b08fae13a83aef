package obvatia.bl.mobile;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An action the route assistant app offers at a stop (RASTOPACTIONORDER), with its place in the
 * order of the actions; internalRef names the action for the app.
 */
public class RAStopActionOrder extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String remark;
	private String description;
	/**
	 * Held as a short, so the order number cannot pass 32767; a new action has 0.
	 */
	private short orderNumber;
	private String internalRef;

	public RAStopActionOrder() {
		// A new action starts with ID -1 and the defaults below.
		this(-1L);
	}

	public RAStopActionOrder(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		remark = null;
		description = null;
		orderNumber = 0;
		internalRef = null;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The place of the action in the order (ORDERNUMBER), as its sequence number.
	 */
	public short getOrderNumber() {
		return orderNumber;
	}

	/**
	 * Sets the value getOrderNumber returns; the class has no setOrderNumber.
	 */
	public void setSequenceNumber(short orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getInternalRef() {
		return internalRef;
	}

	public void setInternalRef(String internalRef) {
		this.internalRef = internalRef;
	}
}
