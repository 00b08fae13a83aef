package obvatia.dto.ra;

import java.io.Serializable;

/**
 * The stock on a truck as the route assistant receives it.
 */
public class TruckStockDTO implements Serializable {

	/**
	 * Serialization version; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
