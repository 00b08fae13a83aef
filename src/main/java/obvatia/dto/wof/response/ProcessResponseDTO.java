package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * The answer to a work order fulfillment device that generated or processed a garment.
 */
public class ProcessResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
