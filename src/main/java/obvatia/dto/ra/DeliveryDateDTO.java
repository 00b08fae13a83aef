package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A delivery date of a wearer's accountability history as the route assistant receives it.
 */
public class DeliveryDateDTO implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
