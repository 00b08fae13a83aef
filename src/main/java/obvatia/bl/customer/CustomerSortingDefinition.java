package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * How the garments of a customer are sorted: whether the stack changes by the alternative sorting
 * and whether it changes per piece. Kept per customer, so its ID is the ID of the customer.
 */
public class CustomerSortingDefinition extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private boolean altSortingStackChange;

	private boolean stackChangePerPiece;

	public CustomerSortingDefinition() {
		super();
		fillDefaultValues();
	}

	/**
	 * The customer ID is used as the ID of this record.
	 */
	public CustomerSortingDefinition(long customerID) {
		super(customerID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// Both flags start off, so a new definition changes the stack neither by the alternative
		// sorting nor per piece.
		altSortingStackChange = false;
		stackChangePerPiece = false;
	}

	public boolean isAltSortingStackChange() {
		return altSortingStackChange;
	}

	public void setAltSortingStackChange(boolean altSortingStackChange) {
		this.altSortingStackChange = altSortingStackChange;
	}

	public boolean isStackChangePerPiece() {
		return stackChangePerPiece;
	}

	public void setStackChangePerPiece(boolean stackChangePerPiece) {
		this.stackChangePerPiece = stackChangePerPiece;
	}
}
