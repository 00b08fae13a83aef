package obvatia.dto.scan;

import java.io.Serializable;

/**
 * A general pool stack of a multi-read scan batch that belongs to another note of its customer.
 */
public class DTOGeneralPoolStacksPerCustomerInfo implements Serializable {

	/**
	 * Fixed serialization ID; the class holds no fields.
	 */
	private static final long serialVersionUID = 1L;
}
