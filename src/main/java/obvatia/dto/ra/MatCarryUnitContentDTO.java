package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A mat in a mat carry unit as the route assistant receives it.
 */
public class MatCarryUnitContentDTO implements Serializable {

	/**
	 * Serialization version; keep it unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
