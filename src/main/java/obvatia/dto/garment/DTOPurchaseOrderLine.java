package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A purchase order line from which items are checked in.
 */
public class DTOPurchaseOrderLine implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
