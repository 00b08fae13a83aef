package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer of the pallet management app to saving its configuration.
 */
public class PALConfigurationResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
