package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * A call of the repair registration app that carries no data of its own, such as the customer list
 * of the residential charges monitor.
 */
public class REREBasicRequestDTO implements Serializable {

	/**
	 * Fixed, so the JVM does not derive a new value from the class shape each time the class
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
}
