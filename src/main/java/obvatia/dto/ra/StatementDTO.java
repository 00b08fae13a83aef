package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A statement of a customer as the route assistant receives it.
 */
public class StatementDTO implements Serializable {

	/**
	 * Serialization version; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
