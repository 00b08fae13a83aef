package obvatia.dto.la;

import java.io.Serializable;

/**
 * A replenishment (stock count) schedule of a customer as the linen assistant app receives it.
 */
public class LAReplenishmentScheduleDTO implements Serializable {

	/**
	 * Schedules serialized under the old value fail once this changes.
	 */
	private static final long serialVersionUID = 1L;
}
