package obvatia.dto;

import java.io.Serializable;

/**
 * Whether a customer has its own price for a special charge, as the special charge check returns it.
 */
public class DTOActiveDesc implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
