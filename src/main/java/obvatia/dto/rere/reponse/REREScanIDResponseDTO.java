package obvatia.dto.rere.reponse;

import java.io.Serializable;

/**
 * The answer to scanning a residential item ID in the repair registration app.
 */
public class REREScanIDResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
