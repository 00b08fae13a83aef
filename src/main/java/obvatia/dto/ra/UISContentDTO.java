package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A content line of a unique item service as the route assistant receives it.
 */
public class UISContentDTO implements Serializable {

	/**
	 * Serialization version; change it only on an incompatible change of form.
	 */
	private static final long serialVersionUID = 1L;
}
