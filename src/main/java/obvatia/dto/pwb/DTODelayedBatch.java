package obvatia.dto.pwb;

import java.io.Serializable;

/**
 * A delayed piece of a batch.
 */
public class DTODelayedBatch implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
