package obvatia.dto.pa;

import java.io.Serializable;

/**
 * A packing note line as the packing assistant shows it.
 */
public class PAPackingNoteLineDTO implements Serializable {

	/**
	 * Kept at 1, so earlier serialized forms stay readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
