package obvatia.dto.rere.request;

import java.io.Serializable;

/**
 * The flags of a residential item that the repair registration app sets or removes.
 */
public class REREUpdateFlagsRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
