package obvatia.dto.id;

import java.io.Serializable;

/**
 * The web user logged on to the item dispense app.
 */
public class ItemDispenseWebUserDTO implements Serializable {

	/**
	 * Kept fixed; a change rejects web users serialized under the old value.
	 */
	private static final long serialVersionUID = 1L;
}
