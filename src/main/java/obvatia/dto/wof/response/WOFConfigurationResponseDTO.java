package obvatia.dto.wof.response;

import java.io.Serializable;

/**
 * The answer to a work order fulfillment device that saved its configuration.
 */
public class WOFConfigurationResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
