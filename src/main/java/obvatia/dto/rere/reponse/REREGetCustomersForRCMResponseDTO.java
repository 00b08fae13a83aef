package obvatia.dto.rere.reponse;

import java.io.Serializable;

/**
 * The answer to the repair registration app's request for the customers of the residential charges
 * monitor.
 */
public class REREGetCustomersForRCMResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
