package obvatia.dto.garment;

import java.io.Serializable;

/**
 * What a stockroom shipped for a work order and product.
 */
public class DTOStockroomShippingDetails implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
