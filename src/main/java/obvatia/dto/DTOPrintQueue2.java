package obvatia.dto;

import java.io.Serializable;

/**
 * A print queue entry as the print queue list shows it.
 */
public class DTOPrintQueue2 implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
