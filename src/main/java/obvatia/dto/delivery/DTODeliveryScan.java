package obvatia.dto.delivery;

import java.io.Serializable;

/**
 * A delivery scan, or its product, that is not processed yet.
 */
public class DTODeliveryScan implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
