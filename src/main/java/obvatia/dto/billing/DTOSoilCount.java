package obvatia.dto.billing;

import java.io.Serializable;

/**
 * A soil count line of a route control, per product and size.
 */
public class DTOSoilCount implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
