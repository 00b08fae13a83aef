package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A truck as the route assistant receives it.
 */
public class TruckDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
