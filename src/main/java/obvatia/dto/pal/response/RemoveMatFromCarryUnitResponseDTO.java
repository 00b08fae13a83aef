package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer to taking a mat off its carry unit.
 */
public class RemoveMatFromCarryUnitResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
