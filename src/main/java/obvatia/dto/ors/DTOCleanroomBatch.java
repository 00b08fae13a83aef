package obvatia.dto.ors;

import java.io.Serializable;

/**
 * A cleanroom batch as the batch control, search and packing screens list it.
 */
public class DTOCleanroomBatch implements Serializable {

	/**
	 * Keep this fixed so earlier serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 1L;
}
