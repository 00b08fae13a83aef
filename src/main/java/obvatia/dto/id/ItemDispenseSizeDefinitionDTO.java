package obvatia.dto.id;

import java.io.Serializable;

/**
 * A size definition as the item dispense app receives it.
 */
public class ItemDispenseSizeDefinitionDTO implements Serializable {

	/**
	 * A new value here rejects size definitions serialized under the old one.
	 */
	private static final long serialVersionUID = 1L;
}
