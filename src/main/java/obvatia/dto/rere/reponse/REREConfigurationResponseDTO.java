/*
 * Adds a workstation ID and description to the error code inherited from REREBasicResponseDTO. All
 * three are independent mutable properties. workstationId is a primitive long and reads 0 until
 * set.
 */
package obvatia.dto.rere.reponse;


/**
 * The answer to saving the configuration of the repair registration app.
 */
public class REREConfigurationResponseDTO extends REREBasicResponseDTO {

	private static final long serialVersionUID = 1L;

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
