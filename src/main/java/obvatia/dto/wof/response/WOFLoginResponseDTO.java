package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * The answer to the login of a work order fulfillment device.
 */
public class WOFLoginResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
