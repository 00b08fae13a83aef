package obvatia.dto.pal.response;

import obvatia.dto.pal.MatCarryUnitContentDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to moving a mat from one carry unit to another in the pallet management app.
 */
public class AssignFromDifferentCarryUnitResponseDTO extends PALBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so the getter returns null only after setContents(null).
	 */
	private List<MatCarryUnitContentDTO> contents = new ArrayList<>();

	public List<MatCarryUnitContentDTO> getContents() {
		return contents;
	}

	public void setContents(List<MatCarryUnitContentDTO> contents) {
		this.contents = contents;
	}
}
