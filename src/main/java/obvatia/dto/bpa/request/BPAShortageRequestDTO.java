package obvatia.dto.bpa.request;

import java.io.Serializable;

/**
 * The bulk packing app's report that a product is short.
 */
public class BPAShortageRequestDTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
