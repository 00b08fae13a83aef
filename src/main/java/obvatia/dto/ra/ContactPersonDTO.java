package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A contact person of a customer as the route assistant receives it.
 */
public class ContactPersonDTO implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
