package obvatia.dto.rere.reponse;

import obvatia.dto.rere.RepairTypeDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the repair registration app's request for all repair types.
 */
public class REREGetAllRepairTypesResponseDTO extends REREBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list; the setter stores the given list itself, without copying.
	 */
	private List<RepairTypeDTO> repairTypes = new ArrayList<>();

	public List<RepairTypeDTO> getRepairTypes() {
		return repairTypes;
	}

	public void setRepairTypes(List<RepairTypeDTO> repairTypes) {
		this.repairTypes = repairTypes;
	}
}
