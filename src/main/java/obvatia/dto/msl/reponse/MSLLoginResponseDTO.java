package obvatia.dto.msl.reponse;

import java.io.Serializable;

/**
 * The answer to a login of the mat shipment list app.
 */
public class MSLLoginResponseDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
