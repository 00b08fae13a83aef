package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * How the costs of a customer are specified with its invoices: the level the costs are split by
 * and whether the specification shows amounts. One per customer; the ID of the object is the ID
 * of the customer.
 */
public class CustomerCostSpecification extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Levels of the specification.
	 */
	public static final int NONE = 0;

	public static final int PER_COST_CENTER = 1;

	public static final int PER_DEPARTMENT = 2;

	public static final int PER_DISTRIBUTION_POINT = 3;

	/**
	 * Holds one of NONE, PER_COST_CENTER, PER_DEPARTMENT or PER_DISTRIBUTION_POINT; the setter
	 * takes any int.
	 */
	private int specificationLevel;

	private boolean printAmounts;

	public CustomerCostSpecification() {
		super();
		fillDefaultValues();
	}

	/**
	 * customerID becomes the object's own ID, as there is one specification per customer.
	 */
	public CustomerCostSpecification(long customerID) {
		super(customerID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		specificationLevel = NONE;
		// A new specification has no split, yet does print amounts.
		printAmounts = true;
	}

	public int getSpecificationLevel() {
		return specificationLevel;
	}

	public void setSpecificationLevel(int specificationLevel) {
		this.specificationLevel = specificationLevel;
	}

	public boolean isPrintAmounts() {
		return printAmounts;
	}

	public void setPrintAmounts(boolean printAmounts) {
		this.printAmounts = printAmounts;
	}
}
