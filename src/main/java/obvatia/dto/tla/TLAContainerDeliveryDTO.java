package obvatia.dto.tla;

import java.io.Serializable;

/**
 * A container of a route control as the truck load app lists it.
 */
public class TLAContainerDeliveryDTO implements Serializable {

	/**
	 * Fixed serialization ID; the class holds no fields.
	 */
	private static final long serialVersionUID = 1L;
}
