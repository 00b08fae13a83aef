package obvatia.dto.mua.request;

import java.io.Serializable;

/**
 * The changes a wearer makes to his profile in the My Uniform Assistant.
 */
public class UpdateWearerProfileRequestDTO implements Serializable {

	/**
	 * Keep this fixed, or earlier serialized instances will no longer deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
