package obvatia.dto.customer;

import java.io.Serializable;

/**
 * The route and delivery date of a route control or of the delivery scan of a unique item.
 */
public class DTORouteDeliveryDateInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
