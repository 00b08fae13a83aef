package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer to moving a mat from one carry unit to another in the pallet management app.
 */
public class AssignFromDifferentCarryUnitResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
