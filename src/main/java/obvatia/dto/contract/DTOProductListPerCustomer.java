package obvatia.dto.contract;

import java.io.Serializable;

/**
 * A product of a customer's product list as the quantity checks and label layouts select it.
 */
public class DTOProductListPerCustomer implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
