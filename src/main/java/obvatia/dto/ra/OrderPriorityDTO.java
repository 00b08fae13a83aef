package obvatia.dto.ra;

import java.io.Serializable;

/**
 * An order priority as the route assistant receives it.
 */
public class OrderPriorityDTO implements Serializable {

	/**
	 * Serialization version; change it only on an incompatible change of form.
	 */
	private static final long serialVersionUID = 1L;
}
