package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The repairs of a residential item that the repair registration app registers.
 */
public class RERECreateResidentialRepairsRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
