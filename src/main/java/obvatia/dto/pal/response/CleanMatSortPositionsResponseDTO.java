package obvatia.dto.pal.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort positions of clean mats, for the pallet management app.
 */
public class CleanMatSortPositionsResponseDTO extends PALBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, so a reply with no positions gives an empty list unless setPositions(null) is
	 * called.
	 */
	private List<CleanMatSortPositionDTO> positions = new ArrayList<>();

	public List<CleanMatSortPositionDTO> getPositions() {
		return positions;
	}

	public void setPositions(List<CleanMatSortPositionDTO> positions) {
		this.positions = positions;
	}
}
