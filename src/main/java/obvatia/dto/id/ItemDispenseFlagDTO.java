package obvatia.dto.id;

import java.io.Serializable;

/**
 * A flag that can be set on garments of a garment type in the item dispense app.
 */
public class ItemDispenseFlagDTO implements Serializable {

	/**
	 * Changing this value makes earlier serialized flags fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
