package obvatia.bl.uhf;

import obvatia.bl.PersistentObject;

/**
 * A radio region of the UHF readers (UHFREGION): the highest power per antenna and in total (dBm)
 * that the region allows, and whether the fixed frequency mode is off there.
 */
public class UhfRegion extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String name;
	private double maxPower;
	/**
	 * True turns the fixed frequency mode off in this region. The default is false, so the mode
	 * stays allowed.
	 */
	private boolean disableFixedFreqMode;
	/**
	 * This is the limit over all antennas together, in dBm, next to the per-antenna maxPower. Both
	 * are 0 until set.
	 */
	private double maxTotalPower;

	public UhfRegion() {
		this(-1L);
	}

	public UhfRegion(long ID) {
		super(ID);
		// The defaults are set after super(ID).
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		name = null;
		maxPower = 0;
		disableFixedFreqMode = false;
		maxTotalPower = 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getMaxPower() {
		return maxPower;
	}

	public void setMaxPower(double maxPower) {
		this.maxPower = maxPower;
	}

	public boolean isDisableFixedFreqMode() {
		return disableFixedFreqMode;
	}

	public void setDisableFixedFreqMode(boolean disableFixedFreqMode) {
		this.disableFixedFreqMode = disableFixedFreqMode;
	}

	public double getMaxTotalPower() {
		return maxTotalPower;
	}

	public void setMaxTotalPower(double maxTotalPower) {
		this.maxTotalPower = maxTotalPower;
	}
}
