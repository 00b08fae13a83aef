package obvatia.dto.delivery;

import java.io.Serializable;

/**
 * A next possible delivery of a delivery scheme by day of the week.
 */
public class DTODayOfWeekDeliveryScheme implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
