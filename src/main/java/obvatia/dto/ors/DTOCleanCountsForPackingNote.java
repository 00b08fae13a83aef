package obvatia.dto.ors;

import java.io.Serializable;

/**
 * The clean counts of a cleanroom for a customer and date that go onto a packing note.
 */
public class DTOCleanCountsForPackingNote implements Serializable {

	/**
	 * Altering this value breaks deserializing earlier serialized instances.
	 */
	private static final long serialVersionUID = 1L;
}
