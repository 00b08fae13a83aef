package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A modification as the route assistant receives it.
 */
public class ModificationDTO implements Serializable {

	/**
	 * Serialization version; keep it while the serialized form stays compatible.
	 */
	private static final long serialVersionUID = 1L;
}
