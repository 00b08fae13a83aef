package obvatia.dto.delivery;

import java.io.Serializable;

/**
 * The delivered amounts of a processing note of a customer, per status code.
 */
public class DTODeliveredAmountPerStatusCode implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
