package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A purchase order of a product as the check-in monitor shows it.
 */
public class DTOPurchaseOrderInformation implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
