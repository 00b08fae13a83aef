package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A size as the route assistant receives it.
 */
public class SizeDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form breaks.
	 */
	private static final long serialVersionUID = 1L;
}
