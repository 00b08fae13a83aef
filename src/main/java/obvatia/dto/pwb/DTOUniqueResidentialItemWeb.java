package obvatia.dto.pwb;

import java.io.Serializable;

/**
 * A unique residential item (a garment of a client) as the web portal shows it.
 */
public class DTOUniqueResidentialItemWeb implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
