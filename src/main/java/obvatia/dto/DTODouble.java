package obvatia.dto;

import java.io.Serializable;

/**
 * A figure as a single look-up returns it, e.g. the clean return weight of a weighing ticket line.
 */
public class DTODouble implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
