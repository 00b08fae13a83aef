package obvatia.dto.pa;

import java.io.Serializable;

/**
 * The containers of a packing note, counted for the packing assistant.
 */
public class PANumberOfContainersDTO implements Serializable {

	/**
	 * Fixed at 1, so a new field reads as its default from old streams.
	 */
	private static final long serialVersionUID = 1L;
}
