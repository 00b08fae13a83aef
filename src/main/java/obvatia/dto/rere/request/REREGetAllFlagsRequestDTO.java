package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The repair registration app's request for all flags it can set.
 */
public class REREGetAllFlagsRequestDTO implements Serializable {

	/**
	 * Serialization ID kept fixed; this request has no fields to send.
	 */
	private static final long serialVersionUID = 1L;
}
