package obvatia.dto.billing;

import java.io.Serializable;

/**
 * The special charge code of an invoice line, as looked up for a list of invoices.
 */
public class DTOSpecialChargeCodeForInvoiceLine implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
