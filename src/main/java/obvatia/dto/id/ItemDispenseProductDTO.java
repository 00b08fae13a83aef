package obvatia.dto.id;

import java.io.Serializable;

/**
 * A product linked to an item dispensing machine type, as the item dispense app receives it.
 */
public class ItemDispenseProductDTO implements Serializable {

	/**
	 * Earlier serialized products deserialize only while this value stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
}
