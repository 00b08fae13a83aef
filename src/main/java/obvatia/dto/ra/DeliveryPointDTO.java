package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A delivery point of a department as the route assistant receives it.
 */
public class DeliveryPointDTO implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
