package obvatia.dto.delivery;

import java.io.Serializable;

/**
 * A route an invoice can be moved to in the route check-in.
 */
public class DTORoute implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
