package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * A repair that the residential charges monitor of the repair registration app changes.
 */
public class REREUpdateRepairForRCMRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
