package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A packing note container of a stop as the route assistant receives it.
 */
public class TransportItemDTO implements Serializable {

	/**
	 * Serialization version; keep it while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;
}
