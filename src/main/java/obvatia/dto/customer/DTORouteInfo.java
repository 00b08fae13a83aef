package obvatia.dto.customer;

import java.io.Serializable;

/**
 * The scheduled route of a stock count order.
 */
public class DTORouteInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
