package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A wearer employment of a customer that holds some of the given products.
 */
public class DTOWearerEmployment implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
