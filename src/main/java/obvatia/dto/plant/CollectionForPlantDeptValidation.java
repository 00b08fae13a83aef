package obvatia.dto.plant;

import java.io.Serializable;

/**
 * The plant department configuration per customer activity that is checked or removed as a whole.
 */
public class CollectionForPlantDeptValidation implements Serializable {

	/**
	 * Fixed at 1, so a new field reads as its default from older streams.
	 */
	private static final long serialVersionUID = 1L;
}
