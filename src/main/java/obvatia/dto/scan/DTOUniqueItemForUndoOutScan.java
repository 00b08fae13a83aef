package obvatia.dto.scan;

import java.io.Serializable;

/**
 * A unique item whose out-scan of a cleanroom batch is undone.
 */
public class DTOUniqueItemForUndoOutScan implements Serializable {

	/**
	 * Fixed serialization ID; the class holds no fields.
	 */
	private static final long serialVersionUID = 1L;
}
