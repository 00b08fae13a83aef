package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A product as the route assistant receives it.
 */
public class ProductDTO implements Serializable {

	/**
	 * Serialization version; keep it while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;
}
