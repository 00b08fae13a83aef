package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A standard inventory as the route assistant receives it.
 */
public class StandardInventoryDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
