package obvatia.rest.dtos.gateway;

/**
 * Request to add a locker; active is optional, an explicit false adds it inactive.
 */
public class AddLockerRequestDTO extends LockerDTO {

	private Boolean active;

	public Boolean getActive() {
		return active;
	}

	public void setActive(Boolean active) {
		this.active = active;
	}
}
