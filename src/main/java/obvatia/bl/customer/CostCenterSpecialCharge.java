/*
 * Ties one special charge of a customer to one of its cost centers, by holding references to all
 * three objects. It does not check that the cost center belongs to the same customer. Both
 * constructors reset the references to null through fillDefaultValues.
 */
package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.billing.SpecialCharge;

/**
 * A special charge of a customer that is charged to one of its cost centers, for cost centers with
 * special charges of their own.
 */
public class CostCenterSpecialCharge extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private CostCenter costCenter;

	private Customer customer;

	private SpecialCharge specialCharge;

	public CostCenterSpecialCharge() {
		super();
		fillDefaultValues();
	}

	public CostCenterSpecialCharge(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		costCenter = null;
		customer = null;
		specialCharge = null;
	}

	public CostCenter getCostCenter() {
		return costCenter;
	}

	public void setCostCenter(CostCenter costCenter) {
		this.costCenter = costCenter;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public SpecialCharge getSpecialCharge() {
		return specialCharge;
	}

	public void setSpecialCharge(SpecialCharge specialCharge) {
		this.specialCharge = specialCharge;
	}

	@Override
	public String toString() {
		// Prints -1 in place of a missing special charge or cost center, so toString works on a
		// half-filled object without a NullPointerException. For example, with only the special
		// charge set, to ID 12, it gives "special charge 12 of cost center -1".
		return "special charge " + (specialCharge != null ? specialCharge.getID() : -1) + " of cost center " + (costCenter != null ? costCenter.getID() : -1);
	}
}
