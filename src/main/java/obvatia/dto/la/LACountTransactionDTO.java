package obvatia.dto.la;

import java.io.Serializable;

/**
 * A stock count made with the linen assistant app.
 */
public class LACountTransactionDTO implements Serializable {

	/**
	 * Changing it breaks deserialization of count transactions serialized before.
	 */
	private static final long serialVersionUID = 1L;
}
