package obvatia.dto.ors;

import java.io.Serializable;

/**
 * A delivery date and route of a cleanroom batch, for its packing note.
 */
public class DTOPackingNoteForCleanroomBatch implements Serializable {

	/**
	 * Kept at 1, so adding a field keeps earlier streams readable.
	 */
	private static final long serialVersionUID = 1L;
}
