package obvatia.dto.ors;

import java.io.Serializable;

/**
 * A detail, view or summary row of the contents of a cleanroom batch.
 */
public class DTOCleanroomBatchDetails implements Serializable {

	/**
	 * With the ID fixed at 1, a new field reads back at its default from an older stream.
	 */
	private static final long serialVersionUID = 1L;
}
