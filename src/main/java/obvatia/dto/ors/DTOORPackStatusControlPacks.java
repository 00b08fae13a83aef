package obvatia.dto.ors;

import java.io.Serializable;

/**
 * An OR pack on the pack status control.
 */
public class DTOORPackStatusControlPacks implements Serializable {

	/**
	 * With the ID fixed, new fields read back at defaults from old streams.
	 */
	private static final long serialVersionUID = 1L;
}
