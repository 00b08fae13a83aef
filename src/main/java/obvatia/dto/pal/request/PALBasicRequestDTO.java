package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A call of the pallet management app that carries no data of its own.
 */
public class PALBasicRequestDTO implements Serializable {

	/**
	 * This class has no fields. The fixed ID still lets later fields read back as defaults.
	 */
	private static final long serialVersionUID = 1L;
}
