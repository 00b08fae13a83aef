package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A modification of a wearer inventory as the route assistant receives it.
 */
public class WearerInventoryModDTO implements Serializable {

	/**
	 * Serialization version; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
