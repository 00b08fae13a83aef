package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A quality grade as the route assistant receives it.
 */
public class GradeDTO implements Serializable {

	/**
	 * Serialization version; change it only when the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
