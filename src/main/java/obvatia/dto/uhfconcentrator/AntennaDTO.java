/*
 * Copies an antenna configuration into a flat form for the concentrator; the fields have no
 * setters, so the static factory is the only way to fill them, and it replaces the antenna's
 * reader configuration object by that configuration's ID.
 */
package obvatia.dto.uhfconcentrator;

import obvatia.bl.uhf.UhfAntennaConfiguration;

import java.io.Serializable;

/**
 * An antenna of a UHF reader as its concentrator is configured with it.
 */
public class AntennaDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private long uhfReaderConfigurationID;

	private int antennaNumber;

	private double power;

	public long getId() {
		return id;
	}

	public long getUhfReaderConfigurationID() {
		return uhfReaderConfigurationID;
	}

	public int getAntennaNumber() {
		return antennaNumber;
	}

	public double getPower() {
		return power;
	}

	/**
	 * Calls getID on the antenna's reader configuration, so an antenna without one makes this
	 * throw a NullPointerException.
	 */
	public static AntennaDTO convertUhfAntennaConfigToAntennaEntity(UhfAntennaConfiguration antenna) {
		AntennaDTO dto = new AntennaDTO();
		dto.id = antenna.getID();
		dto.uhfReaderConfigurationID = antenna.getUhfReaderConfiguration().getID();
		dto.antennaNumber = antenna.getAntennaNumber();
		dto.power = antenna.getPower();
		return dto;
	}
}
