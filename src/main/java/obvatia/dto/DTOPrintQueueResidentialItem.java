package obvatia.dto;

import java.io.Serializable;

/**
 * A residential item print queue entry as the print queue list shows it.
 */
public class DTOPrintQueueResidentialItem implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
