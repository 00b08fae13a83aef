package obvatia.dto.id;

import java.io.Serializable;

/**
 * A customer of a web user as the item dispense app receives it.
 */
public class ItemDispenseCustomerDTO implements Serializable {

	/**
	 * Kept fixed so instances serialized earlier still deserialize; changing it breaks them.
	 */
	private static final long serialVersionUID = 1L;
}
