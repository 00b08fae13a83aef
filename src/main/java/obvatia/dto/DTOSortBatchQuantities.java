package obvatia.dto;

import java.io.Serializable;

/**
 * The quantities of a sort batch of a client, as the sort device scan shows them.
 */
public class DTOSortBatchQuantities implements Serializable {

	/**
	 * Fixed so the serialized form stays readable while compatible fields are added.
	 */
	private static final long serialVersionUID = 1L;
}
