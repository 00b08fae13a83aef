package obvatia.dto.pa;

import java.io.Serializable;

/**
 * A container as the packing assistant finds it by its ID code.
 */
public class PAContainerDTO implements Serializable {

	/**
	 * The fixed ID lets older streams read back after fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
