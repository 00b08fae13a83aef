package obvatia.dto.customer;

import java.io.Serializable;

/**
 * A price or discount of a customer or price list as the price ratification dialog shows it.
 */
public class DTOPriceRatification implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
