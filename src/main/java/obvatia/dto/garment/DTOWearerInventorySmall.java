package obvatia.dto.garment;

import java.io.Serializable;

/**
 * A wearer inventory line of a customer in short form.
 */
public class DTOWearerInventorySmall implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
