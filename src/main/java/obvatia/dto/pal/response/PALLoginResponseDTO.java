package obvatia.dto.pal.response;

import java.io.Serializable;

/**
 * The answer to a login of the pallet management app.
 */
public class PALLoginResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
