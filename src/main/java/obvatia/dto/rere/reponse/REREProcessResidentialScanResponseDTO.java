/*
 * Adds to the inherited error code the checked item and a count of completed repairs. item stays
 * null until set. completedRepairs is a plain int that reads 0 until set and is not checked
 * against any list.
 */
package obvatia.dto.rere.reponse;

import obvatia.dto.rere.UniqueResidentialItemValidationDTO;

/**
 * The answer to a residential item scan in the repair registration app.
 */
public class REREProcessResidentialScanResponseDTO extends REREBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	private UniqueResidentialItemValidationDTO item;

	private int completedRepairs;

	public UniqueResidentialItemValidationDTO getItem() {
		return item;
	}

	public void setItem(UniqueResidentialItemValidationDTO item) {
		this.item = item;
	}

	public int getCompletedRepairs() {
		return completedRepairs;
	}

	public void setCompletedRepairs(int completedRepairs) {
		this.completedRepairs = completedRepairs;
	}
}
