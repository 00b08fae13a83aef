package obvatia.bl.scan;

import java.io.Serializable;

/**
 * A repair pointer on a unique item: the flag put on the item to say which repair is to be done,
 * as the list of the repair pointers of the unique item flags gives it.
 */
public class RepairPointerInfo implements Serializable {

	/**
	 * Change this when the serialized fields change.
	 */
	private static final long serialVersionUID = 1L;
}
