package obvatia.dto.pwb;

import java.io.Serializable;

/**
 * A product in a batch.
 */
public class DTOProductInBatch implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
