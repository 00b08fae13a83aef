/*
 * Adds a workstation ID and description to the inherited error code; both stay at 0 and null until
 * their setters run.
 */
package obvatia.dto.pal.response;


/**
 * The answer of the pallet management app to saving its configuration.
 */
public class PALConfigurationResponseDTO extends PALBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so an unset workstation cannot be told apart from ID 0.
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
