package obvatia.dto.id;

import java.io.Serializable;

/**
 * A flag set on a unique item, as the item dispense app receives it.
 */
public class ItemDispenseUIFlagDTO implements Serializable {

	/**
	 * Changing this makes flags serialized earlier throw on deserialization.
	 */
	private static final long serialVersionUID = 1L;
}
