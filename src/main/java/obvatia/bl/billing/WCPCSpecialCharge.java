package obvatia.bl.billing;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A special charge that a customer is charged on the invoicing of one of its weighing categories
 * (WCPCSPECIALCHARGE), a child of the customer.
 */
public class WCPCSpecialCharge extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Customer, weighing category and special charge are held by ID.
	 */
	private long customerID;

	private long weighingCategoryID;

	/**
	 * The special charge added when this customer's weighing category is invoiced.
	 */
	private long specialChargeID;

	public WCPCSpecialCharge() {
		super();
		fillDefaultValues();
	}

	public WCPCSpecialCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// No link is set by default: all three IDs are -1.
		customerID = -1;
		weighingCategoryID = -1;
		specialChargeID = -1;
	}

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public long getWeighingCategoryID() {
		return weighingCategoryID;
	}

	public void setWeighingCategoryID(long weighingCategoryID) {
		this.weighingCategoryID = weighingCategoryID;
	}

	public long getSpecialChargeID() {
		return specialChargeID;
	}

	public void setSpecialChargeID(long specialChargeID) {
		this.specialChargeID = specialChargeID;
	}
}
