/*
 * Holds what a scan of a carry unit returns: container and carry unit IDs, the ID code, the
 * container type as both ID and name, a usage value and the number of mats.
 * ScanMatCarryUnitResponseDTO wraps one of these objects.
 */
package obvatia.dto.msl;

import java.io.Serializable;

/**
 * What a scan of a mat carry unit in the mat shipment list app finds.
 */
public class MatCarryUnitScanDTO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * containerId and matCarryUnitId are two separate IDs, each set on its own; this class does
	 * not tie one to the other.
	 */
	private long containerId;

	private long matCarryUnitId;

	private String idCode;

	private long containerTypeId;

	private String containerType;

	private int usage;

	private int numberOfMats;

	public long getContainerId() {
		return containerId;
	}

	public void setContainerId(long containerId) {
		this.containerId = containerId;
	}

	public long getMatCarryUnitId() {
		return matCarryUnitId;
	}

	public void setMatCarryUnitId(long matCarryUnitId) {
		this.matCarryUnitId = matCarryUnitId;
	}

	public String getIdCode() {
		return idCode;
	}

	public void setIdCode(String idCode) {
		this.idCode = idCode;
	}

	public long getContainerTypeId() {
		return containerTypeId;
	}

	public void setContainerTypeId(long containerTypeId) {
		this.containerTypeId = containerTypeId;
	}

	public String getContainerType() {
		return containerType;
	}

	public void setContainerType(String containerType) {
		this.containerType = containerType;
	}

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public int getNumberOfMats() {
		return numberOfMats;
	}

	public void setNumberOfMats(int numberOfMats) {
		this.numberOfMats = numberOfMats;
	}
}
