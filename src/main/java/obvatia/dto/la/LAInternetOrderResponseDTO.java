package obvatia.dto.la;

import java.io.Serializable;

/**
 * The internet order data the linen assistant app receives.
 */
public class LAInternetOrderResponseDTO implements Serializable {

	/**
	 * A changed value rejects responses serialized with the old one.
	 */
	private static final long serialVersionUID = 1L;
}
