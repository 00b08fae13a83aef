package obvatia.dto.rere.reponse;

import java.io.Serializable;

/**
 * The answer to the repair registration app's request for all flags it can set.
 */
public class REREGetAllFlagsResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
