package obvatia.dto.pal.request;

import java.io.Serializable;

/**
 * A request of the pallet management app to take a mat off its current carry unit.
 */
public class RemoveMatFromCarryUnitRequestDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
