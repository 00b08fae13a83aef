package obvatia.dto.la;

import java.io.Serializable;

/**
 * The web user logging on to the linen assistant app.
 */
public class LAWebUserDTO implements Serializable {

	/**
	 * Changing this rejects web users serialized under the old value.
	 */
	private static final long serialVersionUID = 1L;
}
