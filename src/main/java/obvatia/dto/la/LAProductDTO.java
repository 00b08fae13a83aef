package obvatia.dto.la;

import java.io.Serializable;

/**
 * A product as the linen assistant app receives it.
 */
public class LAProductDTO implements Serializable {

	/**
	 * Products serialized earlier deserialize only while this stays the same.
	 */
	private static final long serialVersionUID = 1L;
}
