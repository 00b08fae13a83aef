package obvatia.dto.delivery;

import java.io.Serializable;

/**
 * The counts shown on the tabs of the route check-in screen.
 */
public class DTORouteCheckInCounts implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
