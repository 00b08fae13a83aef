package obvatia.dto.scan;

import java.io.Serializable;

/**
 * The selection of the non-unique items to rag in batch.
 */
public class RagInBatchSelectionDTO implements Serializable {

	/**
	 * Fixed serialization ID; the class holds no fields.
	 */
	private static final long serialVersionUID = 1L;
}
