package obvatia.dto.la;

import java.io.Serializable;

/**
 * A department of a customer's replenishment schedule as the linen assistant app receives it.
 */
public class LAReplenishmentScheduleDeptDTO implements Serializable {

	/**
	 * Kept fixed so schedule departments serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
