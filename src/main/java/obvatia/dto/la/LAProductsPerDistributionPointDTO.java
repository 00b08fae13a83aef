package obvatia.dto.la;

import java.io.Serializable;

/**
 * A product on the product list of a distribution point as the linen assistant app receives it.
 */
public class LAProductsPerDistributionPointDTO implements Serializable {

	/**
	 * Earlier serialized entries throw on deserialization if this changes.
	 */
	private static final long serialVersionUID = 1L;
}
