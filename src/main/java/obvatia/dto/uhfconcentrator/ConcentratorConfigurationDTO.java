/*
 * Plain mutable bean for the concentrator's own part of its configuration answer; the plant
 * travels as both code and name, and fields stay null or 0 until set.
 */
package obvatia.dto.uhfconcentrator;

import java.io.Serializable;

/**
 * The UHF concentrator itself in its configuration: its description, its plant and its HTTP port.
 */
public class ConcentratorConfigurationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String concentratorDescription;

	private String plantCode;

	private String plantName;

	/**
	 * A plain int with no range check; it reads 0 when never set.
	 */
	private int port;

	public String getConcentratorDescription() {
		return concentratorDescription;
	}

	public void setConcentratorDescription(String concentratorDescription) {
		this.concentratorDescription = concentratorDescription;
	}

	public String getPlantCode() {
		return plantCode;
	}

	public void setPlantCode(String plantCode) {
		this.plantCode = plantCode;
	}

	public String getPlantName() {
		return plantName;
	}

	public void setPlantName(String plantName) {
		this.plantName = plantName;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}
}
