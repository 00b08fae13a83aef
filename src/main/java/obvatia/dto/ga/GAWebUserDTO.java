package obvatia.dto.ga;

import java.io.Serializable;

/**
 * The web user logging on to the garment assistant app.
 */
public class GAWebUserDTO implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
