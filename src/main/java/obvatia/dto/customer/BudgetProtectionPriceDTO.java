package obvatia.dto.customer;

import java.io.Serializable;

/**
 * What the budget protection price of a contract product is looked up by.
 */
public class BudgetProtectionPriceDTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
