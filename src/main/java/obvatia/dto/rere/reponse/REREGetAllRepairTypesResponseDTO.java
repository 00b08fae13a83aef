package obvatia.dto.rere.reponse;

import java.io.Serializable;

/**
 * The answer to the repair registration app's request for all repair types.
 */
public class REREGetAllRepairTypesResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
