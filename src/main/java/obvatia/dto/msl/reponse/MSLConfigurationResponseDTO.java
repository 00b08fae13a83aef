/*
 * Adds a workstation ID and description to the inherited error code, both stored unchecked through
 * getter and setter.
 */
package obvatia.dto.msl.reponse;


/**
 * The answer of the mat shipment list app to saving its configuration.
 */
public class MSLConfigurationResponseDTO extends MSLBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so it reads 0 when no workstation was set.
	 */
	private long workstationId;

	private String workstationDescription;

	public long getWorkstationId() {
		return workstationId;
	}

	public void setWorkstationId(long workstationId) {
		this.workstationId = workstationId;
	}

	public String getWorkstationDescription() {
		return workstationDescription;
	}

	public void setWorkstationDescription(String workstationDescription) {
		this.workstationDescription = workstationDescription;
	}
}
