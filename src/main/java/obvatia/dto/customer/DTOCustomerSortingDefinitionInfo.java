package obvatia.dto.customer;

import java.io.Serializable;

/**
 * How the items of a customer are sorted: its outscan sorting and the stack changes (on an
 * alternative sorting, per piece) of its sorting definition.
 */
public class DTOCustomerSortingDefinitionInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a primitive, so an unset customer reads as 0.
	 */
	private long customerID;

	private int outscanSort;

	/**
	 * Independent of the per-piece flag below. Both are false until set.
	 */
	private boolean altSortingStackChange;

	private boolean stackChangePerPiece;

	public long getCustomerID() {
		return customerID;
	}

	public void setCustomerID(long customerID) {
		this.customerID = customerID;
	}

	public int getOutscanSort() {
		return outscanSort;
	}

	public void setOutscanSort(int outscanSort) {
		this.outscanSort = outscanSort;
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
