/*
 * Carries one mat carry unit on a shipment list: its container ID, ID code, container type name,
 * number of mats and received flag, each behind an unchecked getter and setter.
 */
package obvatia.dto.msl;

import java.io.Serializable;

/**
 * A mat carry unit as the mat shipment list app receives it.
 */
public class MatCarryUnitDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	private long containerId;

	private String idCode;

	/**
	 * Only the type's display string is held here, whereas MatCarryUnitScanDTO also carries the
	 * type's ID.
	 */
	private String containerType;

	private int numberOfMats;

	/**
	 * A primitive boolean, so it reads false until setReceived(true) is called.
	 */
	private boolean received;

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public int getNumberOfMats() {
		return numberOfMats;
	}

	public void setNumberOfMats(int numberOfMats) {
		this.numberOfMats = numberOfMats;
	}

	public boolean isReceived() {
		return received;
	}

	public void setReceived(boolean received) {
		this.received = received;
	}
}
