package obvatia.dto.garment;

import java.io.Serializable;

/**
 * One put-away line of the check-in monitor.
 */
public class DTOCheckinMonitorReplenishment implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
