/*
 * Holds the name and gain of an antenna model that antenna configurations point to; both
 * constructors clear the fields through fillDefaultValues.
 */
package obvatia.bl.uhf;

import obvatia.bl.PersistentObject;

/**
 * A model of UHF antenna (UHFANTENNAMODEL) with its gain (dBi).
 */
public class UhfAntennaModel extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private double gain;

	public UhfAntennaModel() {
		this(-1L);
	}

	public UhfAntennaModel(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		name = null;
		// The gain starts at 0 and the name at null until the setters fill them.
		gain = 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getGain() {
		return gain;
	}

	public void setGain(double gain) {
		this.gain = gain;
	}
}
