/*
 * Persistent record tying a box number to its packing note and to the container it sits in, with
 * plain accessors and defaults set by both constructors.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

/**
 * A numbered box of a packing note, optionally packed in a container.
 */
public class PackingNoteBox extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private PackingNote packingNote;

	private int boxNumber;

	private Container container;

	public PackingNoteBox() {
		// Delegates with ID -1, so the no-argument form runs the same default setup as the ID
		// constructor.
		this(-1L);
	}

	public PackingNoteBox(long ID) {
		super(ID);
		// Runs after super(ID) so the fields start cleared; calling fillDefaultValues later resets
		// the note and container to null and the box number to 0 again.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		packingNote = null;
		boxNumber = 0;
		container = null;
	}

	public PackingNote getPackingNote() {
		return packingNote;
	}

	public void setPackingNote(PackingNote packingNote) {
		this.packingNote = packingNote;
	}

	public int getBoxNumber() {
		return boxNumber;
	}

	public void setBoxNumber(int boxNumber) {
		this.boxNumber = boxNumber;
	}

	public Container getContainer() {
		return container;
	}

	public void setContainer(Container container) {
		this.container = container;
	}
}
