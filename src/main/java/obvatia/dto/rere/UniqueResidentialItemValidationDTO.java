package obvatia.dto.rere;

import java.io.Serializable;

/**
 * The outcome of checking a scanned residential item ID code in the repair registration app.
 */
public class UniqueResidentialItemValidationDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
