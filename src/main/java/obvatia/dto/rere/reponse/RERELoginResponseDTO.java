package obvatia.dto.rere.reponse;

import java.io.Serializable;

/**
 * The answer to a login of the repair registration app.
 */
public class RERELoginResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
