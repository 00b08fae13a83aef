package obvatia.dto.la;

import java.io.Serializable;

/**
 * A consumption point (distribution point) of a customer as the linen assistant app receives it.
 */
public class LAConsumptionPointDTO implements Serializable {

	/**
	 * Kept fixed so earlier serialized consumption points still deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
