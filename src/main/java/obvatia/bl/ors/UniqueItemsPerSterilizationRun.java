/*
 * Records one scanned ID code against a sterilization run and the workstation where it was
 * scanned. The code is stored as a String, not a UniqueItem reference, so matching it to an item
 * is left to the caller. Both constructors start all three fields null through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

/**
 * An ID code scanned at a workstation for a sterilization run.
 */
public class UniqueItemsPerSterilizationRun extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String idCode;

	private SterilizationRun sterilizationRun;

	private Workstation workstation;

	public UniqueItemsPerSterilizationRun() {
		super();
		fillDefaultValues();
	}

	public UniqueItemsPerSterilizationRun(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Resets the three fields to null. Both constructors call it.
	 */
	@Override
	public void fillDefaultValues() {
		idCode = null;
		sterilizationRun = null;
		workstation = null;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public SterilizationRun getSterilizationRun() {
		return sterilizationRun;
	}

	public void setSterilizationRun(SterilizationRun sterilizationRun) {
		this.sterilizationRun = sterilizationRun;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}
}
