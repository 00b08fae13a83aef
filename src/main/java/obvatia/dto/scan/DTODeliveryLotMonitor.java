package obvatia.dto.scan;

import java.io.Serializable;

/**
 * The selection of the delivery lots that the delivery lot monitor lists.
 */
public class DTODeliveryLotMonitor implements Serializable {

	/**
	 * Fixed serialization ID; the class holds no fields.
	 */
	private static final long serialVersionUID = 1L;
}
