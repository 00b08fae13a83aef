package obvatia.dto.delivery;

import java.io.Serializable;

/**
 * What the standard delivery lines are loaded by.
 */
public class DTOStandardDeliveryLineLoadParameters implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
