package obvatia.dto.product;

import java.io.Serializable;

/**
 * The criteria of a search in the product list of a customer.
 */
public class DTOProductSearchCriteria implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
