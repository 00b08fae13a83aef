package obvatia.dto.delivery;

import java.io.Serializable;

/**
 * A customer with its exchange carts counted for a date at a distribution point.
 */
public class DTOCustomerPerExchangeCarts implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
