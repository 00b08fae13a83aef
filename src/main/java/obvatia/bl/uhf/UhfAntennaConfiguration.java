/*
 * Describes one antenna as a child persistent object of a UhfReaderConfiguration, linking it to a
 * shared UhfAntennaModel; the fields are plain values with getters and setters, reset by
 * fillDefaultValues, which both constructors run.
 */
package obvatia.bl.uhf;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * An antenna of a UHF reader configuration (UHFANTENNACONFIGURATION): its port number on the
 * reader, its transmit power (dBm) and its model.
 */
public class UhfAntennaConfiguration extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Parent reference; the setter only stores it and does not add this antenna to the parent.
	 */
	private UhfReaderConfiguration uhfReaderConfiguration;
	private int antennaNumber;
	/**
	 * Transmit power of this antenna alone; the gain belongs to the model and is read through
	 * getUhfAntennaModel.
	 */
	private double power;
	private UhfAntennaModel uhfAntennaModel;

	public UhfAntennaConfiguration() {
		this(-1L);
	}

	public UhfAntennaConfiguration(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		uhfReaderConfiguration = null;
		antennaNumber = 0;
		power = 0;
		uhfAntennaModel = null;
	}

	public UhfReaderConfiguration getUhfReaderConfiguration() {
		return uhfReaderConfiguration;
	}

	public void setUhfReaderConfiguration(UhfReaderConfiguration uhfReaderConfiguration) {
		this.uhfReaderConfiguration = uhfReaderConfiguration;
	}

	public int getAntennaNumber() {
		return antennaNumber;
	}

	public void setAntennaNumber(int antennaNumber) {
		this.antennaNumber = antennaNumber;
	}

	public double getPower() {
		return power;
	}

	public void setPower(double power) {
		this.power = power;
	}

	public UhfAntennaModel getUhfAntennaModel() {
		return uhfAntennaModel;
	}

	public void setUhfAntennaModel(UhfAntennaModel uhfAntennaModel) {
		this.uhfAntennaModel = uhfAntennaModel;
	}
}
