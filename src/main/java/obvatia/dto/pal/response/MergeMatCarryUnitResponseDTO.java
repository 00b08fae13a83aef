package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer to merging two carry units of mats.
 */
public class MergeMatCarryUnitResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
