package obvatia.dto;

import java.io.Serializable;

/**
 * The outcome of moving a customer's internal process business unit: a number with a yes/no.
 */
public class DTONumberBoolean implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
