package obvatia.dto.rere.reponse;

import java.io.Serializable;

/**
 * The answer to saving the configuration of the repair registration app.
 */
public class REREConfigurationResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
