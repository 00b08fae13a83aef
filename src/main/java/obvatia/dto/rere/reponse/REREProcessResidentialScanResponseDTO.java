package obvatia.dto.rere.reponse;

import java.io.Serializable;

/**
 * The answer to a residential item scan in the repair registration app.
 */
public class REREProcessResidentialScanResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
