/*
 * Holds one frequency value of a reader configuration as a child object (IPOChild) that points
 * back to its parent configuration. Setting this back reference and putting the object in the
 * parent's frequency list are separate steps that the caller does.
 */
package obvatia.bl.uhf;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A frequency (MHz) a UHF reader configuration reads on (UHFREADERFREQUENCY).
 */
public class UhfReaderFrequency extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private UhfReaderConfiguration uhfReaderConfiguration;
	private double frequency;

	public UhfReaderFrequency() {
		this(-1L);
	}

	public UhfReaderFrequency(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uhfReaderConfiguration = null;
		// Stays 0 until setFrequency is called; no range is checked here.
		frequency = 0;
	}

	public UhfReaderConfiguration getUhfReaderConfiguration() {
		return uhfReaderConfiguration;
	}

	public void setUhfReaderConfiguration(UhfReaderConfiguration uhfReaderConfiguration) {
		this.uhfReaderConfiguration = uhfReaderConfiguration;
	}

	public double getFrequency() {
		return frequency;
	}

	public void setFrequency(double frequency) {
		this.frequency = frequency;
	}
}
