package obvatia.dto;

import java.io.Serializable;

/**
 * A code with a figure, as the wearer inventory and employment look-ups per product sort group
 * return them.
 */
public class DTOCodeDouble implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
