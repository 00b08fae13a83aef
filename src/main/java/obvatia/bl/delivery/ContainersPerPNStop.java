package obvatia.bl.delivery;

import obvatia.bl.IPOChild;

/**
 * The link of the colli of a container at a stop to the packing note they were packed for
 * (CONTAINERSPERPNSTOP); its ID is that of the containers per stop it links.
 */
public class ContainersPerPNStop extends ContainersPerStop implements IPOChild {

	private static final long serialVersionUID = 1L;

	private PackingNote packingNote;

	/**
	 * The superclass constructor calls fillDefaultValues, which dispatches to the override below,
	 * so packingNote is cleared without a second call here.
	 */
	public ContainersPerPNStop() {
		super();
	}

	public ContainersPerPNStop(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		super.fillDefaultValues();
		packingNote = null;
	}

	public PackingNote getPackingNote() {
		return packingNote;
	}

	public void setPackingNote(PackingNote packingNote) {
		this.packingNote = packingNote;
	}
}
