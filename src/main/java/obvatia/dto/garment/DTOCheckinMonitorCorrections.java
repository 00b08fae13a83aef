package obvatia.dto.garment;

import java.io.Serializable;

/**
 * One check-in history line of the check-in monitor that can be corrected.
 */
public class DTOCheckinMonitorCorrections implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
