package obvatia.dto.billing;

import java.io.Serializable;

/**
 * Whether the state tax is suppressed for a tax group in a state of a country.
 */
public class DTOSuppressStateTaxForTaxGroup implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
