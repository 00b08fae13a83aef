package obvatia.dto.ra;

import java.io.Serializable;

/**
 * An image of a delivery point as the route assistant receives it.
 */
public class DeliveryPointImageDTO implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
