package obvatia.dto.wof.request;

import java.io.Serializable;

/**
 * The login request of a work order fulfillment device.
 */
public class WOFLoginRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
