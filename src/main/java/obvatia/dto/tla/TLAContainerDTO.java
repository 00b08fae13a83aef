package obvatia.dto.tla;

import java.io.Serializable;

/**
 * A container as the truck load app finds it by the code the user enters.
 */
public class TLAContainerDTO implements Serializable {

	/**
	 * Fixed serialization ID; the class holds no fields.
	 */
	private static final long serialVersionUID = 1L;
}
