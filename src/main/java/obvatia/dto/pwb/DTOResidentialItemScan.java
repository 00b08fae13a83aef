package obvatia.dto.pwb;

import java.io.Serializable;

/**
 * A scan of a unique residential item, as the scan history of the item lists it.
 */
public class DTOResidentialItemScan implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
