package obvatia.dto.billing;

import java.io.Serializable;

/**
 * An invoice with the status of its route control, as the route control look-up returns it.
 */
public class DTOInvoiceHeaderDetails implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
