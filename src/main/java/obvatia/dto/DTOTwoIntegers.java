package obvatia.dto;

import java.io.Serializable;

/**
 * A pair of quantities, e.g. the future rental quantities of a product of a distribution point.
 */
public class DTOTwoIntegers implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
