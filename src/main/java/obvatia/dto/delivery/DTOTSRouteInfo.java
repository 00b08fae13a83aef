package obvatia.dto.delivery;

import java.io.Serializable;

/**
 * A route as the route selection for a date lists it.
 */
public class DTOTSRouteInfo implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
