package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer to assigning a mat to a carry unit with a change of its usage.
 */
public class AssignMatAndChangeUsageResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
