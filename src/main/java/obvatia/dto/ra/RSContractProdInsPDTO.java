package obvatia.dto.ra;

import java.io.Serializable;

/**
 * An image care or budget protection price of a rental service contract product as the route assistant receives it.
 */
public class RSContractProdInsPDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
