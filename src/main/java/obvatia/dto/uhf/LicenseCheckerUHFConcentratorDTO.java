package obvatia.dto.uhf;

import java.io.Serializable;

/**
 * The number of UHF concentrators of a plant above its licence, and the number the licence allows.
 */
public class LicenseCheckerUHFConcentratorDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Both 0 until set and set independently; nothing here derives the excess from the maximum.
	 */
	private int licenseExceededValue;

	private int licenseMaxValue;

	public int getLicenseExceededValue() {
		return licenseExceededValue;
	}

	public void setLicenseExceededValue(int licenseExceededValue) {
		this.licenseExceededValue = licenseExceededValue;
	}

	public int getLicenseMaxValue() {
		return licenseMaxValue;
	}

	public void setLicenseMaxValue(int licenseMaxValue) {
		this.licenseMaxValue = licenseMaxValue;
	}
}
