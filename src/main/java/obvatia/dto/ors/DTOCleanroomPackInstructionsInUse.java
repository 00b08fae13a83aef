package obvatia.dto.ors;

import java.io.Serializable;

/**
 * A customer that uses a cleanroom pack instruction category.
 */
public class DTOCleanroomPackInstructionsInUse implements Serializable {

	private static final long serialVersionUID = 1L;
}
