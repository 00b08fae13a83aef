/*
 * Holds one numbered detail of a packing note line as a plain mutable record with a back link to
 * the line. Both constructors end in fillDefaultValues, which clears the link and instructions and
 * zeroes the item number and quantity.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A numbered detail of a packing note line: a quantity with its instructions.
 */
public class PackingNoteLineDetails extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private PackingNoteLine packingNoteLine;

	private int itemNumber;

	private int quantity;

	private String instructions;

	public PackingNoteLineDetails() {
		this(-1L);
	}

	public PackingNoteLineDetails(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		packingNoteLine = null;
		itemNumber = 0;
		quantity = 0;
		instructions = null;
	}

	public PackingNoteLine getPackingNoteLine() {
		return packingNoteLine;
	}

	/**
	 * Sets only this side of the link; PackingNoteLine keeps no list of its details.
	 */
	public void setPackingNoteLine(PackingNoteLine packingNoteLine) {
		this.packingNoteLine = packingNoteLine;
	}

	public int getItemNumber() {
		return itemNumber;
	}

	public void setItemNumber(int itemNumber) {
		this.itemNumber = itemNumber;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getInstructions() {
		return instructions;
	}

	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}
}
