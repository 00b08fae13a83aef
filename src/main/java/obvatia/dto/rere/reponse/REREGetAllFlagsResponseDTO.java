package obvatia.dto.rere.reponse;

import obvatia.dto.rere.REREFlagDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to the repair registration app's request for all flags it can set.
 */
public class REREGetAllFlagsResponseDTO extends REREBasicResponseDTO {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts empty, not null, though setFlags can still store a null list.
	 */
	private List<REREFlagDTO> flags = new ArrayList<>();

	public List<REREFlagDTO> getFlags() {
		return flags;
	}

	public void setFlags(List<REREFlagDTO> flags) {
		this.flags = flags;
	}
}
