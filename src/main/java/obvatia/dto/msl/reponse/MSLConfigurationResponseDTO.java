package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The answer of the mat shipment list app to saving its configuration.
 */
public class MSLConfigurationResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
