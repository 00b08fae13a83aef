package obvatia.dto.ors;

import java.io.Serializable;

/**
 * A label to print for an OR pack.
 */
public class DTOLabelsExecutor implements Serializable {

	/**
	 * The fixed ID lets earlier streams still read after a field is added.
	 */
	private static final long serialVersionUID = 1L;
}
