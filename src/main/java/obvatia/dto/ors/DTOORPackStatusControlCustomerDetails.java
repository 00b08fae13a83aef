package obvatia.dto.ors;

import java.io.Serializable;

/**
 * The customer details of an OR pack on the pack status control.
 */
public class DTOORPackStatusControlCustomerDetails implements Serializable {

	/**
	 * Kept at 1, so added fields read as defaults from older streams.
	 */
	private static final long serialVersionUID = 1L;
}
