package obvatia.dto.pwb;

import java.io.Serializable;

/**
 * A client delivery note of a batch, as the batch lists it.
 */
public class DTOClientDeliveryNote implements Serializable {

	/**
	 * The serial version is fixed, so the stream version does not follow the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
