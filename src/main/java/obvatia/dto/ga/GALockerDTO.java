package obvatia.dto.ga;

import java.io.Serializable;

/**
 * A locker of a customer as the garment assistant app receives it.
 */
public class GALockerDTO implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
