package obvatia.dto.pa;

import java.io.Serializable;

/**
 * A route control as the packing assistant lists it.
 */
public class PARouteControlDTO implements Serializable {

	/**
	 * With the ID fixed, earlier streams still read after new fields appear.
	 */
	private static final long serialVersionUID = 1L;
}
