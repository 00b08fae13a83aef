package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A change of a rental service contract product as the route assistant receives it.
 */
public class RSContractProdChngDTO implements Serializable {

	/**
	 * Serialization version; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
