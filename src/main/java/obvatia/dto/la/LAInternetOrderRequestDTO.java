package obvatia.dto.la;

import java.io.Serializable;

/**
 * A request of the linen assistant app for internet order data.
 */
public class LAInternetOrderRequestDTO implements Serializable {

	/**
	 * Requests serialized under another value fail to deserialize here.
	 */
	private static final long serialVersionUID = 1L;
}
