package obvatia.dto.la;

import java.io.Serializable;

/**
 * A change of the count sequence of a product made with the linen assistant app.
 */
public class LAProductSeqChangesTransactionDTO implements Serializable {

	/**
	 * Kept fixed; changing it breaks deserializing earlier sequence change transactions.
	 */
	private static final long serialVersionUID = 1L;
}
