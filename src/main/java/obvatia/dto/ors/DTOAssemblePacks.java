package obvatia.dto.ors;

import java.io.Serializable;

/**
 * An OR pack as the assemble packs screen lists it.
 */
public class DTOAssemblePacks implements Serializable {

	/**
	 * Changing this makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
}
