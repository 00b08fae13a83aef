package obvatia.dto.bpa;

import java.io.Serializable;

/**
 * A department of a plant as the bulk packing app lists it.
 */
public class BPAPlantDepartmentDTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from deriving one from the class shape.
	 */
	private static final long serialVersionUID = 1L;
}
