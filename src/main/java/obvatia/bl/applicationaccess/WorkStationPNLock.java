package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.delivery.PackingNote;

/**
 * The packing note a workstation holds locked while it works on it; a workstation holds at most
 * one.
 */
public class WorkStationPNLock extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;

	private PackingNote packingNote;

	/**
	 * This is the only constructor, and it takes no ID, unlike most classes of the package.
	 */
	public WorkStationPNLock() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// A new lock names neither a workstation nor a packing note until both are set.
		workstation = null;
		packingNote = null;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public PackingNote getPackingNote() {
		return packingNote;
	}

	public void setPackingNote(PackingNote packingNote) {
		this.packingNote = packingNote;
	}
}
