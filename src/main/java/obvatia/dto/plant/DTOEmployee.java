package obvatia.dto.plant;

import java.io.Serializable;

/**
 * An employee as the employee search and the sales leads of a contract list it.
 */
public class DTOEmployee implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
