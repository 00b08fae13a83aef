/*
 * Reports the scanned mat by unique item ID, another carry unit by ID and code, and content lines,
 * with the inherited error code; every field keeps its Java default until set.
 */
package obvatia.dto.pal.response;

import obvatia.dto.pal.MatCarryUnitContentDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to putting a scanned mat on a carry unit.
 */
public class ScanMatForCarryUnitResponseDTO extends PALBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	private long uniqueItemId;

	/**
	 * A primitive long, so with no other carry unit set it reads 0 while otherContainerIdCode
	 * reads null; the two come from separate setters and may disagree.
	 */
	private long otherContainerId;

	private String otherContainerIdCode;

	private List<MatCarryUnitContentDTO> contents = new ArrayList<>();

	public long getUniqueItemId() {
		return uniqueItemId;
	}

	public void setUniqueItemId(long uniqueItemId) {
		this.uniqueItemId = uniqueItemId;
	}

	public long getOtherContainerId() {
		return otherContainerId;
	}

	public void setOtherContainerId(long otherContainerId) {
		this.otherContainerId = otherContainerId;
	}

	public String getOtherContainerIdCode() {
		return otherContainerIdCode;
	}

	public void setOtherContainerIdCode(String otherContainerIdCode) {
		this.otherContainerIdCode = otherContainerIdCode;
	}

	public List<MatCarryUnitContentDTO> getContents() {
		return contents;
	}

	public void setContents(List<MatCarryUnitContentDTO> contents) {
		this.contents = contents;
	}
}
