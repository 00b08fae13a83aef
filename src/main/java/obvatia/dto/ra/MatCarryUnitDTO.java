package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A mat carry unit as the route assistant receives it.
 */
public class MatCarryUnitDTO implements Serializable {

	/**
	 * Serialization version; change it only on an incompatible change of form.
	 */
	private static final long serialVersionUID = 1L;
}
