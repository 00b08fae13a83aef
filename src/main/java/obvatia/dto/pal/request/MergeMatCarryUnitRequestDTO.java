package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to merge the contents of one carry unit into another.
 */
public class MergeMatCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
