package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A unique ID configuration for a pack type.
 */
public class UniqueIdConfigurationDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form breaks.
	 */
	private static final long serialVersionUID = 1L;
}
