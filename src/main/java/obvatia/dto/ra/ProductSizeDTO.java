package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A product in a size as the route assistant receives it.
 */
public class ProductSizeDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
