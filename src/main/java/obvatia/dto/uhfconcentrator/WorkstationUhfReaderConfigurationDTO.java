/*
 * Flattens a WorkstationUHFReader link into four fields that have no setters and are filled only
 * by the static factory: the workstation's ID and code, and the reader configuration's ID and
 * description.
 */
package obvatia.dto.uhfconcentrator;

import obvatia.bl.uhf.WorkstationUHFReader;

import java.io.Serializable;

/**
 * A UHF reader configuration of a concentrator with the workstation it is attached to.
 */
public class WorkstationUhfReaderConfigurationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long workstationID;

	private String workstationCode;

	/**
	 * Equals AntennaDTO.uhfReaderConfigurationID for antennas of the same reader configuration,
	 * which ties those antennas to this workstation.
	 */
	private long uhfReaderConfigurationID;

	private String description;

	public long getWorkstationID() {
		return workstationID;
	}

	public String getWorkstationCode() {
		return workstationCode;
	}

	public long getUhfReaderConfigurationID() {
		return uhfReaderConfigurationID;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Dereferences both the workstation and the reader configuration of the link, so a link
	 * missing either makes this throw a NullPointerException.
	 */
	public static WorkstationUhfReaderConfigurationDTO convertUhfReaderConfigurationToWorksationUhfReaderConfigurationDTO(
			WorkstationUHFReader reader) {
		WorkstationUhfReaderConfigurationDTO dto = new WorkstationUhfReaderConfigurationDTO();
		dto.workstationID = reader.getWorkstation().getID();
		dto.workstationCode = reader.getWorkstation().getCode();
		dto.uhfReaderConfigurationID = reader.getUhfReaderConfiguration().getID();
		dto.description = reader.getUhfReaderConfiguration().getDescription();
		return dto;
	}
}
