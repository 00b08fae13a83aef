package obvatia.dto.pwb;

import java.io.Serializable;

/**
 * A special scan of a residential item of a customer on a batch.
 */
public class DTOCustomerSpecialScansOnBatch implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
