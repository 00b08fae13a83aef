package obvatia.dto;

import java.io.Serializable;

/**
 * A business unit as the login list of the business units shows it.
 */
public class BusinessUnitDTO implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
