package obvatia.dto.delivery;

import java.io.Serializable;

/**
 * A route that packing notes can be assigned to.
 */
public class DTORouteInfoForAssignToRoute implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
