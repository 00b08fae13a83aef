/*
 * Holds a reader model: its reported model number, name, brand and maximum sensitivity. The
 * sensitivity is stored as a whole number (long), unlike the double power values of the region.
 * Both constructors reset all four fields through fillDefaultValues.
 */
package obvatia.bl.uhf;

import obvatia.bl.PersistentObject;

/**
 * A model of UHF reader (UHFREADERMODEL) of a brand, known by the number the readers report, with
 * its highest sensitivity (dBm).
 */
public class UhfReaderModel extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long modelNumber;
	private String name;
	private UhfReaderBrand uhfBrand;
	/**
	 * A long, so a fractional sensitivity can't be held.
	 */
	private long maxSensitivity;

	public UhfReaderModel() {
		this(-1L);
	}

	public UhfReaderModel(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		modelNumber = 0;
		name = null;
		uhfBrand = null;
		maxSensitivity = 0;
	}

	public long getModelNumber() {
		return modelNumber;
	}

	public void setModelNumber(long modelNumber) {
		this.modelNumber = modelNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UhfReaderBrand getUhfBrand() {
		return uhfBrand;
	}

	public void setUhfBrand(UhfReaderBrand uhfBrand) {
		this.uhfBrand = uhfBrand;
	}

	public long getMaxSensitivity() {
		return maxSensitivity;
	}

	public void setMaxSensitivity(long maxSensitivity) {
		this.maxSensitivity = maxSensitivity;
	}
}
