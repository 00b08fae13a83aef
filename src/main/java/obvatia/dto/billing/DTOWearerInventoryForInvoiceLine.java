package obvatia.dto.billing;

import java.io.Serializable;

/**
 * The wearer inventory of an invoice line of the type loss.
 */
public class DTOWearerInventoryForInvoiceLine implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
