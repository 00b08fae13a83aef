package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A quantity management group limit of a contract product as the route assistant receives it.
 */
public class RSContractProdQMGLDTO implements Serializable {

	/**
	 * Serialization version; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
