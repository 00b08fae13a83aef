/*
 * Links a workstation to a reader configuration as a child object (IPOChild). Both references
 * start null and are set only through the setters, so a new instance names neither until the
 * caller fills them.
 */
package obvatia.bl.uhf;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Workstation;

/**
 * A UHF reader attached to a workstation (WORKSTATIONUHFREADER).
 */
public class WorkstationUHFReader extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Workstation workstation;
	/**
	 * Holds a reference to a configuration object, so the antennas and frequencies stay on that
	 * configuration and are not copied here.
	 */
	private UhfReaderConfiguration uhfReaderConfiguration;

	public WorkstationUHFReader() {
		this(-1L);
	}

	public WorkstationUHFReader(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		workstation = null;
		uhfReaderConfiguration = null;
	}

	public Workstation getWorkstation() {
		return workstation;
	}

	public void setWorkstation(Workstation workstation) {
		this.workstation = workstation;
	}

	public UhfReaderConfiguration getUhfReaderConfiguration() {
		return uhfReaderConfiguration;
	}

	public void setUhfReaderConfiguration(UhfReaderConfiguration uhfReaderConfiguration) {
		this.uhfReaderConfiguration = uhfReaderConfiguration;
	}
}
