package obvatia.dto;

import java.io.Serializable;

/**
 * A record by its code and description, e.g. a fabric of a product or the run record of the
 * product conversion check.
 */
public class DTOCodeDesc implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
