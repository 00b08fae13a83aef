package obvatia.dto.ra;

import java.io.Serializable;

/**
 * An open invoice of a customer as the route assistant receives it.
 */
public class OpenInvoiceDTO implements Serializable {

	/**
	 * Serialization version; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
