package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A soil ticket line of a stop as the route assistant receives it.
 */
public class SoilTicketLineDTO implements Serializable {

	/**
	 * Serialization version; keep it while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;
}
