package obvatia.dto.uhf;

import obvatia.bl.applicationaccess.Workstation;

import java.io.Serializable;

/**
 * A workstation that the UHF monitor shows under a transaction type it scanned with.
 */
public class MonitorWorkstationDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String code;

	private String description;

	/**
	 * Copies three values at construction, so later changes to the workstation do not show here; a
	 * null workstation throws NullPointerException.
	 */
	public MonitorWorkstationDTO(Workstation workstation) {
		this.id = workstation.getID();
		this.code = workstation.getCode();
		this.description = workstation.getDescription();
	}

	public long getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
