package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A line of an OR shipment list still to be received.
 */
public class DTOShipmentListLineOR implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
