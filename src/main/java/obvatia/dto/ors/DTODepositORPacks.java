package obvatia.dto.ors;

import java.io.Serializable;

/**
 * An OR pack as the deposit screen lists it.
 */
public class DTODepositORPacks implements Serializable {

	/**
	 * Fixed at 1, so a new field reads back at its default from old streams.
	 */
	private static final long serialVersionUID = 1L;
}
