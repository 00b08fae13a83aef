package obvatia.dto.garment;

import java.io.Serializable;

/**
 * The replacement price of a product, size and finishing method for a customer.
 */
public class DTOCustomerProductSizeFinishingMethodPrice implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
