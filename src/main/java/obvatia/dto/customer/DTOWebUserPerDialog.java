package obvatia.dto.customer;

import java.io.Serializable;

/**
 * A web user with its access to a web dialog.
 */
public class DTOWebUserPerDialog implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
