/*
 * Copies the power limits of a UHF region into a form for the concentrator; the fields have no
 * setters, so the static factory is their only writer.
 */
package obvatia.dto.uhfconcentrator;

import obvatia.bl.uhf.UhfRegion;

import java.io.Serializable;

/**
 * A UHF region with its power limits, as a concentrator is configured with it.
 */
public class RegionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;

	private double maxPower;

	private boolean disableFixedFreqMode;

	private double maxTotalPower;

	public String getName() {
		return name;
	}

	public double getMaxPower() {
		return maxPower;
	}

	public boolean isDisableFixedFreqMode() {
		return disableFixedFreqMode;
	}

	public double getMaxTotalPower() {
		return maxTotalPower;
	}

	/**
	 * Copies each value from the region without range checks, so the limits reach the concentrator
	 * exactly as the region holds them.
	 */
	public static RegionDTO convertRegionToRegionEntity(UhfRegion region) {
		RegionDTO dto = new RegionDTO();
		dto.name = region.getName();
		dto.maxPower = region.getMaxPower();
		dto.disableFixedFreqMode = region.isDisableFixedFreqMode();
		dto.maxTotalPower = region.getMaxTotalPower();
		return dto;
	}
}
