package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A unique item packed on a line of an OR shipment list.
 */
public class DTOShipmentListLineORPack implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
