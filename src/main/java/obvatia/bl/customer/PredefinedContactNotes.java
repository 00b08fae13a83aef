package obvatia.bl.customer;

import obvatia.bl.PersistentObjectDesc;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact note text offered when a contact with a customer is recorded, in the languages, at
 * its place in the list (sequenceNumber). availableFor 0 offers it in all plants, 1 only in the
 * plants listed in plantPredefinedContactNotes (row of PREDEFINEDCONTACTNOTES).
 */
public class PredefinedContactNotes extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * A short, so positions in the list go up to 32767.
	 */
	private short sequenceNumber;
	/**
	 * 0 offers the note in all plants. 1 offers it only in the plants listed below.
	 */
	private int availableFor;
	private List<PlantPredefinedContactNotes> plantPredefinedContactNotes;

	public PredefinedContactNotes() {
		this(-1L);
	}

	public PredefinedContactNotes(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		sequenceNumber = 0;
		availableFor = 0;
		// Starts as an empty list rather than null, so plants can be added at once.
		plantPredefinedContactNotes = new ArrayList<>();
	}

	public short getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(short sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public int getAvailableFor() {
		return availableFor;
	}

	public void setAvailableFor(int availableFor) {
		this.availableFor = availableFor;
	}

	/**
	 * Returns the list itself, so changes to it change this note.
	 */
	public List<PlantPredefinedContactNotes> getPlantPredefinedContactNotes() {
		return plantPredefinedContactNotes;
	}

	/**
	 * Stores the given list itself, not a copy. Passing null leaves no list.
	 */
	public void setPlantPredefinedContactNotes(List<PlantPredefinedContactNotes> plantPredefinedContactNotes) {
		this.plantPredefinedContactNotes = plantPredefinedContactNotes;
	}
}
