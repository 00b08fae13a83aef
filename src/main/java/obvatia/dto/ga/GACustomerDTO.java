package obvatia.dto.ga;

import java.io.Serializable;

/**
 * A customer of a web user as the garment assistant app receives it.
 */
public class GACustomerDTO implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
