package obvatia.dto.ga;

import java.io.Serializable;

/**
 * A department the web user of the garment assistant app may work for.
 */
public class GAWebUserDepartmentDTO implements Serializable {

	/**
	 * Kept fixed: changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
