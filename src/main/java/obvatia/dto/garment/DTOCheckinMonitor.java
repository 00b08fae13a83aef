package obvatia.dto.garment;

import java.io.Serializable;

/**
 * One line of the check-in monitor: stock of a stockroom waiting to be checked in.
 */
public class DTOCheckinMonitor implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
