/*
 * Adds to the inherited error code the scanned item, its flags and its completed repairs. Both
 * lists start empty rather than null, so a reader can iterate them without a null check unless a
 * setter has stored null.
 */
package obvatia.dto.rere.reponse;

import obvatia.dto.rere.RERECompletedRepairDTO;
import obvatia.dto.rere.REREFlagDTO;
import obvatia.dto.rere.UniqueResidentialItemValidationDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to scanning a residential item ID in the repair registration app.
 */
public class REREScanIDResponseDTO extends REREBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	private UniqueResidentialItemValidationDTO item;

	/**
	 * The getters return the stored list itself, and the setters keep the caller's list without
	 * copying. Later changes on either side therefore show in this response.
	 */
	private List<REREFlagDTO> flags = new ArrayList<>();

	private List<RERECompletedRepairDTO> completedRepairs = new ArrayList<>();

	public UniqueResidentialItemValidationDTO getItem() {
		return item;
	}

	public void setItem(UniqueResidentialItemValidationDTO item) {
		this.item = item;
	}

	public List<REREFlagDTO> getFlags() {
		return flags;
	}

	public void setFlags(List<REREFlagDTO> flags) {
		this.flags = flags;
	}

	public List<RERECompletedRepairDTO> getCompletedRepairs() {
		return completedRepairs;
	}

	public void setCompletedRepairs(List<RERECompletedRepairDTO> completedRepairs) {
		this.completedRepairs = completedRepairs;
	}
}
