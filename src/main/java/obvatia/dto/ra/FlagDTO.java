package obvatia.dto.ra;

import java.io.Serializable;

/**
 * A flag as the route assistant receives it.
 */
public class FlagDTO implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
