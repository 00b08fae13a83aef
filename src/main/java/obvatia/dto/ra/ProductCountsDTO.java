package obvatia.dto.ra;

import java.io.Serializable;

/**
 * The counts of a product on client delivery notes of a batch.
 */
public class ProductCountsDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form breaks.
	 */
	private static final long serialVersionUID = 1L;
}
