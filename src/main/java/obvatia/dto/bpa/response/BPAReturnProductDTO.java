package obvatia.dto.bpa.response;

import java.io.Serializable;

/**
 * A product a customer can return, as the bulk packing app lists it.
 */
public class BPAReturnProductDTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
