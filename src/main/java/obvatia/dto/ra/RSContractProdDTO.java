package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A rental service contract product as the route assistant receives it.
 */
public class RSContractProdDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form breaks.
	 */
	private static final long serialVersionUID = 1L;
}
