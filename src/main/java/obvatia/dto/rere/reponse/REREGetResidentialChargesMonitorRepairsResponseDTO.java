package obvatia.dto.rere.reponse;

import obvatia.dto.rere.RERERCMRepair;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the repair registration app's request for the repairs of the residential charges
 * monitor.
 */
public class REREGetResidentialChargesMonitorRepairsResponseDTO extends REREBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty rather than null, but the setter stores any list it is given, null included,
	 * and the getter hands out that same list.
	 */
	private List<RERERCMRepair> repairs = new ArrayList<>();

	public List<RERERCMRepair> getRepairs() {
		return repairs;
	}

	public void setRepairs(List<RERERCMRepair> repairs) {
		this.repairs = repairs;
	}
}
