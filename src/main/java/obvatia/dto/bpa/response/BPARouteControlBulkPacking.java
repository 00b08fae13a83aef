package obvatia.dto.bpa.response;

import java.io.Serializable;

/**
 * A product to bulk pack for a route control, as the bulk packing app lists it.
 */
public class BPARouteControlBulkPacking implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
