/*
 * Holds one listed sort position as plain values: the position by ID, code and description, the
 * carry unit on it by ID and code, a mat count and a shipment flag. Unlike the response classes it
 * does not extend PALBasicResponseDTO, so it has no error code of its own.
 */
package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * A sort position of clean mats, as the pallet management app lists it.
 */
public class CleanMatSortPositionDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String idCode;

	private String description;

	/**
	 * A primitive long, so with no carry unit set it reads 0, not null, while containerIdCode
	 * reads null; the two setters are separate and do not keep them in step.
	 */
	private long containerId;

	private String containerIdCode;

	/**
	 * A plain int with no range check; it is 0 until set.
	 */
	private int numberOfMats;

	private boolean readyForShipment;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}

	public String getContainerIdCode() {
		return containerIdCode;
	}

	public void setContainerIdCode(String containerIdCode) {
		this.containerIdCode = containerIdCode;
	}

	public int getNumberOfMats() {
		return numberOfMats;
	}

	public void setNumberOfMats(int numberOfMats) {
		this.numberOfMats = numberOfMats;
	}

	public boolean isReadyForShipment() {
		return readyForShipment;
	}

	public void setReadyForShipment(boolean readyForShipment) {
		this.readyForShipment = readyForShipment;
	}
}
