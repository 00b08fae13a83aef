package obvatia.dto.rere;

import java.io.Serializable;

/**
 * A completed repair of a residential item of a customer, as the repair registration app lists it.
 */
public class RERECompletedRepairDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
