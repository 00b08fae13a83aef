package obvatia.dto.pal;

import java.io.Serializable;

/**
 * A mat held by a carry unit, as the pallet management app lists the contents of the unit.
 */
public class MatCarryUnitContentDTO implements Serializable {

	private static final long serialVersionUID = 1L;
}
