package obvatia.dto.ors;

import java.io.Serializable;

/**
 * An item of a cleanroom batch as the batch content lists show it.
 */
public class DTOCleanroomBatchContent implements Serializable {

	/**
	 * The fixed ID lets streams written before a field is added still read back.
	 */
	private static final long serialVersionUID = 1L;
}
