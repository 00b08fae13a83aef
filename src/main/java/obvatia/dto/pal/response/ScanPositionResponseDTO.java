/*
 * Adds to the inherited error code a flag for whether the scanned code was a sort position, that
 * position's ID, description and occupied flag, and a carry unit ID.
 */
package obvatia.dto.pal.response;


/**
 * The answer to a scan that says whether the code was a sort position or a carry unit.
 */
public class ScanPositionResponseDTO extends PALBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Both flags default to false and both IDs to 0, so a response built without any setter call
	 * reads as not a position and not occupied.
	 */
	private boolean position;

	private long matSortPositionId;

	private String description;

	private boolean occupied;

	private long containerId;

	public boolean isPosition() {
		return position;
	}

	public void setPosition(boolean position) {
		this.position = position;
	}

	public long getMatSortPositionId() {
		return matSortPositionId;
	}

	public void setMatSortPositionId(long matSortPositionId) {
		this.matSortPositionId = matSortPositionId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isOccupied() {
		return occupied;
	}

	public void setOccupied(boolean occupied) {
		this.occupied = occupied;
	}

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}
}
