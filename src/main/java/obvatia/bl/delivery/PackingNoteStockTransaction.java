package obvatia.bl.delivery;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The quantity of a stock transaction that a packing note line booked; its ID is the ID of the
 * stock transaction (PACKINGNOTESTOCKTRANSACTION).
 */
public class PackingNoteStockTransaction extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The line that booked the stock transaction; the ID of this object is that of the transaction
	 * itself.
	 */
	private PackingNoteLine packingNoteLine;

	private int quantity;

	public PackingNoteStockTransaction() {
		this(-1L);
	}

	public PackingNoteStockTransaction(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		packingNoteLine = null;
		quantity = 0;
	}

	public PackingNoteLine getPackingNoteLine() {
		return packingNoteLine;
	}

	public void setPackingNoteLine(PackingNoteLine packingNoteLine) {
		this.packingNoteLine = packingNoteLine;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public String toString() {
		// A missing line prints as -1, e.g. "stock transaction 8 of packing note line -1: 0" for
		// an object that is not filled in.
		return "stock transaction " + getID() + " of packing note line " + (packingNoteLine != null ? packingNoteLine.getID() : -1) + ": " + quantity;
	}
}
