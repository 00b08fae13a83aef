package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A reason code of a route transaction type as the route assistant receives it.
 */
public class TransactionTypeReasonDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form breaks.
	 */
	private static final long serialVersionUID = 1L;
}
