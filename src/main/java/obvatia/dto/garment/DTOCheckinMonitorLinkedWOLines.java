package obvatia.dto.garment;

import java.io.Serializable;

/**
 * One work order line linked to a check-in of the check-in monitor.
 */
public class DTOCheckinMonitorLinkedWOLines implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
