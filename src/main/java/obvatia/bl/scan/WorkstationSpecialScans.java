/*
 * Links one special scan to one workstation as a persistent child object; each constructor calls
 * fillDefaultValues after the parent constructor, so both references start null.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

/**
 * A special scan offered at a workstation (its ID is the special scan's ID).
 */
public class WorkstationSpecialScans extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;

	/**
	 * Null until setSpecialScan is called; until then the record links the workstation to no scan.
	 */
	private SpecialScan specialScan;

	public WorkstationSpecialScans() {
		super();
		fillDefaultValues();
	}

	public WorkstationSpecialScans(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workstation = null;
		specialScan = null;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public SpecialScan getSpecialScan() {
		return specialScan;
	}

	public void setSpecialScan(SpecialScan specialScan) {
		this.specialScan = specialScan;
	}
}
