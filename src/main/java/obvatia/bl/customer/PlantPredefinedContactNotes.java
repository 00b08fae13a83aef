package obvatia.bl.customer;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A plant in which a predefined contact note is offered, for notes available only in some plants
 * (row of PLANTPREDEFINEDCONTACTNOTES, keyed by the note, its parent, and the plant).
 */
public class PlantPredefinedContactNotes extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The parent note is held by ID and the plant as an object. These rows only matter when the
	 * availableFor of the note is 1.
	 */
	private long predefinedContactNotesID;
	private Plant plant;

	public PlantPredefinedContactNotes() {
		this(-1L);
	}

	public PlantPredefinedContactNotes(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		predefinedContactNotesID = -1;
		plant = null;
	}

	public long getPredefinedContactNotesID() {
		return predefinedContactNotesID;
	}

	public void setPredefinedContactNotesID(long predefinedContactNotesID) {
		this.predefinedContactNotesID = predefinedContactNotesID;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}
}
