/*
 * Persistent record of how many units of one product lie in one box, linked to the packing note,
 * the box and the note line they belong to. It holds only plain references with getters and
 * setters, and both constructors end in fillDefaultValues.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;

/**
 * The quantity of a product in a box of a packing note.
 */
public class PackingNoteBoxQuantity extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private PackingNote packingNote;

	private PackingNoteBox packingNoteBox;

	private PackingNoteLine packingNoteLine;

	private Product product;

	/**
	 * A long that defaults to 0; setQuantity stores any value as given, with no range check.
	 */
	private long quantity;

	public PackingNoteBoxQuantity() {
		// Delegates with ID -1, so both constructors share the same default setup.
		this(-1L);
	}

	public PackingNoteBoxQuantity(long ID) {
		super(ID);
		// Clears every reference to null and the quantity to 0 after the superclass has taken the
		// ID.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		packingNote = null;
		packingNoteBox = null;
		packingNoteLine = null;
		product = null;
		quantity = 0;
	}

	public PackingNote getPackingNote() {
		return packingNote;
	}

	public void setPackingNote(PackingNote packingNote) {
		this.packingNote = packingNote;
	}

	public PackingNoteBox getPackingNoteBox() {
		return packingNoteBox;
	}

	public void setPackingNoteBox(PackingNoteBox packingNoteBox) {
		this.packingNoteBox = packingNoteBox;
	}

	public PackingNoteLine getPackingNoteLine() {
		return packingNoteLine;
	}

	public void setPackingNoteLine(PackingNoteLine packingNoteLine) {
		this.packingNoteLine = packingNoteLine;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public long getQuantity() {
		return quantity;
	}

	public void setQuantity(long quantity) {
		this.quantity = quantity;
	}
}
