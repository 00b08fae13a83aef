/*
 * One response shape for more than one case: a scan type code, the scanned item, the carry unit
 * with its usage and loaded status, its sort position and its content lines, all on top of the
 * inherited error code. Fields not filled in a case keep Java defaults, 0, null or an empty list,
 * so a reader cannot tell an unset ID from ID 0. The getter hands out the content list itself, so
 * callers that add to it change the response.
 */
package obvatia.dto.pal.response;

import obvatia.dto.pal.MatCarryUnitContentDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * What the pallet management app learns about a scanned code, or about a carry unit just linked to
 * a position.
 */
public class ScanInfoResponseDTO extends PALBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * A plain int code; this class gives it no meaning or range.
	 */
	private int scanType;

	private long uniqueItemId;

	private long containerId;

	private String containerIdCode;

	/**
	 * Usage and loaded status are also int codes, stored as given with no check.
	 */
	private int usage;

	private int loadedStatus;

	/**
	 * The position is kept twice, as an ID and as text, and the setters do not keep the two in
	 * step.
	 */
	private long matSortPositionId;

	private String matSortPosition;

	private List<MatCarryUnitContentDTO> contents = new ArrayList<>();

	public int getScanType() {
		return scanType;
	}

	public void setScanType(int scanType) {
		this.scanType = scanType;
	}

	public long getUniqueItemId() {
		return uniqueItemId;
	}

	public void setUniqueItemId(long uniqueItemId) {
		this.uniqueItemId = uniqueItemId;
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

	public int getUsage() {
		return usage;
	}

	public void setUsage(int usage) {
		this.usage = usage;
	}

	public int getLoadedStatus() {
		return loadedStatus;
	}

	public void setLoadedStatus(int loadedStatus) {
		this.loadedStatus = loadedStatus;
	}

	public long getMatSortPositionId() {
		return matSortPositionId;
	}

	public void setMatSortPositionId(long matSortPositionId) {
		this.matSortPositionId = matSortPositionId;
	}

	public String getMatSortPosition() {
		return matSortPosition;
	}

	public void setMatSortPosition(String matSortPosition) {
		this.matSortPosition = matSortPosition;
	}

	public List<MatCarryUnitContentDTO> getContents() {
		return contents;
	}

	public void setContents(List<MatCarryUnitContentDTO> contents) {
		this.contents = contents;
	}
}
