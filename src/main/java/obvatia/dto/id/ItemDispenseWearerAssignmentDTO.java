package obvatia.dto.id;

import java.io.Serializable;

/**
 * A temporary wearer assignment as the item dispense app receives it.
 */
public class ItemDispenseWearerAssignmentDTO implements Serializable {

	/**
	 * Serialized assignments deserialize back only while this value stays the same.
	 */
	private static final long serialVersionUID = 1L;
}
