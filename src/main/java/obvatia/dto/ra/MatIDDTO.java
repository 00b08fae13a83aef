package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A mat that is at a customer, as the route assistant receives it.
 */
public class MatIDDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form breaks.
	 */
	private static final long serialVersionUID = 1L;
}
